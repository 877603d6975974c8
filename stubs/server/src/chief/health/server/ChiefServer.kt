/*
 * Stand-in for the app's backend (the real one can't be had): a small working server on the JDK's
 * HttpServer that serves, on each port the app uses (8110 tokens, 8111 main API, 3000 data API),
 * the ChiefApi endpoints the app's jobs call, keeps what it is sent in memory and answers from it.
 * So far: app tokens (client_credentials on connect/token and oauth/token), app version, push reg id
 * (addappusageflag), mobile-bound check, register, log in (password grant on connect/token, checked
 * against the stored account and password), account exists, OTP and password reset, member info,
 * log out. Errors are 400 with {"Msg", "Debug"} (token errors: {"error", "error_description"}).
 * Tests start it in-process on free ports; `main` runs it on the app's ports.
 */
package chief.health.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class ChiefServer(
    private val host: String = "127.0.0.1",
    /** App port -> port to listen on (0: any free port). */
    private val ports: Map<Int, Int> = mapOf(8110 to 8110, 8111 to 8111, 3000 to 3000)
) {
    class Member(val chiefId: String, val acctType: Int, val acct: String, var pwd: String, val nickname: String,
                 val sex: Int, val preference: List<Map<String, String>>)

    class Request(val path: String, val params: Map<String, String>, val json: JsonObject?, val bearer: String?)

    class Reply(val code: Int, val body: Any)

    private val gson = Gson()
    private val servers = mutableMapOf<Int, HttpServer>()

    /** Accounts by account name. */
    val members = ConcurrentHashMap<String, Member>()
    /** Issued tokens: access token -> account name ("" for app tokens). */
    val tokens = ConcurrentHashMap<String, String>()
    /** Push reg ids the app sent (addappusageflag), in order. */
    val regIds: MutableList<Map<String, String>> = java.util.Collections.synchronizedList(mutableListOf())
    /** OTPs sent: OtpSId -> code. */
    val otps = ConcurrentHashMap<String, String>()
    var appVersion = "1.0.0"
    private val nextChiefId = AtomicInteger(10000001)

    private val routes: Map<String, (Request) -> Reply> = mapOf(
        "connect/token" to ::token,
        "oauth/token" to ::token,
        "api/app/ui/getlatestversionofapp" to { _ -> ok(mapOf("Data" to mapOf("Version" to appVersion))) },
        "api/util/addappusageflag" to { r -> regIds.add(r.params); ok(mapOf("Data" to true)) },
        "api/user/reg" to ::register,
        "api/user/checkmobilebound" to { r -> ok(mapOf("IsMobileBound" to members.values.any { it.acctType == 3 && it.acct == r.params["Mobile"] })) },
        "api/user/exists" to { r -> ok(mapOf("Data" to mapOf("IsExist" to members.containsKey(r.params["Acct"])))) },
        "api/util/getotp" to ::sendOtp,
        "api/util/verifyotp" to { r -> if (otps[r.params["OtpSId"]] == r.params["OtpToken"]) ok(mapOf("Data" to true)) else error("bad opt") },
        "api/user/resetpwd" to ::resetPassword,
        "api/user/getinfo" to ::memberInfo,
        "api/sys/logoutToken" to { r -> r.bearer?.let { tokens.remove(it) }; ok(mapOf("Data" to true)) },
    )

    private fun ok(body: Any) = Reply(200, body)
    private fun error(debug: String) = Reply(400, mapOf("Msg" to debug, "Debug" to debug))
    private fun issue(account: String) = UUID.randomUUID().toString().also { tokens[it] = account }
    private fun tokenReply(token: String) = ok(mapOf("access_token" to token, "expires_in" to 3600, "token_type" to "Bearer"))

    private fun token(r: Request): Reply = when (r.params["grant_type"]) {
        "client_credentials" -> tokenReply(issue(""))
        "password" -> {
            val member = members[r.params["username"]]
            when {
                member == null -> Reply(400, mapOf("error" to "invalid_grant", "error_description" to "account not registered"))
                member.pwd != r.params["password"] -> Reply(400, mapOf("error" to "invalid_grant", "error_description" to "invalid password"))
                else -> tokenReply(issue(member.acct))
            }
        }
        else -> Reply(400, mapOf("error" to "unsupported_grant_type", "error_description" to "${r.params["grant_type"]}"))
    }

    private fun register(r: Request): Reply {
        val json = r.json ?: return error("no body")
        val acct = json.get("Acct")?.asString ?: return error("no account")
        if (members.containsKey(acct)) return error("account already exists")
        val preference = json.getAsJsonArray("Preference")?.map { p ->
            mapOf("Key" to p.asJsonObject.get("Key").asString, "Value" to p.asJsonObject.get("Value").asString)
        } ?: listOf()
        members[acct] = Member("C${nextChiefId.getAndIncrement()}", json.get("AcctType")?.asInt ?: 1, acct,
            json.get("Pwd")?.asString ?: "", json.get("Nickname")?.asString ?: "", json.get("Sex")?.asInt ?: 2, preference)
        return ok(mapOf("Data" to true))
    }

    private fun sendOtp(r: Request): Reply {
        val id = UUID.randomUUID().toString()
        otps[id] = (100000..999999).random().toString()
        println("OTP for ${r.params}: ${otps[id]}")
        return ok(mapOf("Data" to mapOf("OtpSId" to id)))
    }

    private fun resetPassword(r: Request): Reply {
        if (otps[r.params["OtpSId"]] != r.params["OtpToken"]) return error("bad opt")
        val member = members[r.params["Acct"]] ?: return error("account not registered")
        member.pwd = r.params["Pwd"] ?: return error("no password")
        return ok(mapOf("Data" to true))
    }

    private fun memberInfo(r: Request): Reply {
        val member = members[tokens[r.bearer] ?: ""] ?: return Reply(401, mapOf("Msg" to "not logged in", "Debug" to "not logged in"))
        return ok(mapOf("Data" to listOf(mapOf(
            "ChiefId" to member.chiefId, "Nickname" to member.nickname, "Sex" to member.sex,
            "Accts" to listOf(mapOf("Type" to member.acctType, "Acct" to member.acct)),
            "Preference" to member.preference, "Atts" to listOf<Any>(), "RegCodes" to listOf<Any>()
        ))))
    }

    private fun decode(text: String): Map<String, String> = text.split("&").filter { it.contains("=") }.associate {
        val (k, v) = it.split("=", limit = 2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }

    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val isJson = exchange.requestHeaders.getFirst("Content-Type")?.contains("json") == true
        val request = Request(
            exchange.requestURI.path.trimStart('/'),
            decode(exchange.requestURI.rawQuery ?: "") + if (isJson) mapOf() else decode(body),
            if (isJson && body.isNotBlank()) JsonParser.parseString(body).asJsonObject else null,
            exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        )
        val reply = routes[request.path]?.invoke(request) ?: Reply(404, mapOf("Msg" to "no such API", "Debug" to request.path))
        val bytes = gson.toJson(reply.body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    fun start(): ChiefServer {
        for ((appPort, port) in ports) {
            servers[appPort] = HttpServer.create(InetSocketAddress(host, port), 0).apply {
                createContext("/") { exchange -> exchange.use { handle(it) } }
                start()
            }
        }
        return this
    }

    fun stop() = servers.values.forEach { it.stop(0) }

    /** The port serving what the app sends to [appPort]. */
    fun port(appPort: Int): Int = servers.getValue(appPort).address.port

    /** Points the app's RetrofitManager at this server (system properties it reads). */
    fun pointAppHere(): ChiefServer {
        System.setProperty("chief.host", "http://$host")
        ports.keys.forEach { System.setProperty("chief.port.$it", port(it).toString()) }
        return this
    }

    companion object {
        /** One server per test JVM on free loopback ports, with the app pointed at it. */
        val local: ChiefServer by lazy { ChiefServer(ports = mapOf(8110 to 0, 8111 to 0, 3000 to 0)).start().pointAppHere() }

        @JvmStatic
        fun main(args: Array<String>) {
            ChiefServer(args.getOrElse(0) { "127.0.0.1" }).start()
            println("backend stand-in on 8110, 8111, 3000")
        }
    }
}
