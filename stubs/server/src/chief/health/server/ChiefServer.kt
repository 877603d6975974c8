/*
 * Stand-in for the app's backend (the real one can't be had): a small working server on the JDK's
 * HttpServer that serves, on each port the app uses (8110 tokens, 8111 main API, 3000 data API),
 * the ChiefApi endpoints the app's jobs call, keeps what it is sent in memory and answers from it.
 * So far: app tokens (client_credentials on connect/token and oauth/token), app version, push reg id
 * (addappusageflag), mobile-bound check, register, log in (password grant on connect/token, checked
 * against the stored account and password), account exists, OTP and password reset, member info,
 * log out; the member's profile, preferences, registration codes, password and account, push
 * switches, usage statistics, invite codes and mail, family (QR, join, add, remove, family data),
 * score history, lab markers, goods, orders and trade history; the home tab's analysis
 * result, simple view, greeting, daily target status and push history. Errors are 400 with {"Msg", "Debug"} (token errors: {"error", "error_description"}).
 * Tests start it in-process on free ports; `main` runs it on the app's ports.
 */
package chief.health.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO

class ChiefServer(
    private val host: String = "127.0.0.1",
    /** App port -> port to listen on (0: any free port). */
    private val ports: Map<Int, Int> = mapOf(8110 to 8110, 8111 to 8111, 3000 to 3000)
) {
    class Member(val chiefId: String, val acctType: Int, val acct: String, var pwd: String, val nickname: String,
                 val sex: Int, val preference: MutableList<Map<String, String>>) {
        /** Profile fields the app saved (mod), shown over the registered ones. */
        val profile = JsonObject()
        val regCodes = mutableListOf<String>()
        val pushSwitches = linkedMapOf("健康提醒" to "Y", "活動通知" to "Y", "系統公告" to "Y")
        var hamiStatus = "N"
        /** Code that adds this member as a friend or family member (what their QR codes hold). */
        val inviteCode = chiefId.takeLast(6)
        /** Chief ids of the members this one's family cares about. */
        val family = mutableListOf<String>()
        /** Chief ids of the members who asked this one to be their friend (RequestFriend). */
        val friendRequests = mutableListOf<String>()
        val name get() = profile.get("Nickname")?.asString ?: nickname
    }

    class Order(val orderNo: String, val params: Map<String, String>, var status: Int = 2)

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
    /** Usage statistics and mails the app sent, in order. */
    val usageStats: MutableList<Map<String, String>> = java.util.Collections.synchronizedList(mutableListOf())
    val mails: MutableList<Map<String, String>> = java.util.Collections.synchronizedList(mutableListOf())
    /** Score history by Type (BMI, BLA, IMM), as gethistory answers it. */
    val histories = ConcurrentHashMap<String, Map<String, Any>>()
    val orders = ConcurrentHashMap<String, Order>()
    /** What the shop sells (ProdCode -> Name, ChargeMode, UnitPrice). */
    val goods = mutableListOf(
        mapOf("ProdCode" to "chief_6001", "Name" to "健康快篩", "ChargeMode" to 1, "ListPrice" to 299, "UnitPrice" to 299),
        mapOf("ProdCode" to "chief_8002", "Name" to "AI飲食圖片辨識 100 張", "ChargeMode" to 1, "ListPrice" to 100, "UnitPrice" to 100),
        mapOf("ProdCode" to "chief_9004", "Name" to "月訂方案", "ChargeMode" to 2, "ListPrice" to 149, "UnitPrice" to 149))
    /** The lab markers a member can enter. */
    val markers = listOf(
        mapOf("type" to "marker", "id" to "GRR_O", "category" to "numeric", "group" to "blood", "group_tc" to "血液", "group_en" to "Blood",
            "marker_tc" to "空腹血糖", "marker_en" to "Fasting glucose", "unit" to "mg/dL", "answer" to "", "uuid" to "m1",
            "option" to listOf<Any>(), "limit" to listOf(mapOf("type" to "min", "val" to 20), mapOf("type" to "max", "val" to 600))))
    private val nextChiefId = AtomicInteger(10000001)

    // ---- dashboard (home tab) ----
    /** Each member's latest analysis result (DataaAnaResultRp keys) by chief id. */
    val analyses = ConcurrentHashMap<String, JsonObject>()
    /** A member's figures of one day ("<chiefId>/<yyyy-MM-dd>"): steps, sum_cal, activity_minute, water, distance, weight, sp, dp, bs. */
    val figures = ConcurrentHashMap<String, JsonObject>()
    /** simpleview keys taken from the analysis result. */
    private val easyKeys = mapOf("APP-SERV-5040105" to "APP-SERV-5040105", "bla" to "dkabio-bla-val", "bla_lvl" to "dkabio-bla-lvl",
        "bmi" to "dkabio-bmi-val", "bmi_lvl" to "dkabio-bmi-lvl", "imm" to "dkabio-imm-val", "imm_lvl" to "dkabio-imm-lvl",
        "exe_all" to "dkabio-exe-all", "hs" to "dkabio-hs-val", "hs_lvl" to "dkabio-hs-lvl", "th" to "dkabio-th-val", "th_lvl" to "dkabio-th-lvl")
    /** Target preference key (with the app's default target) -> the day's figure it is checked against, and the check field it sets. */
    private val targets = listOf(Triple("daily_stepcount" to 5000.0, "steps", "check_stepcount"), Triple("daily_activeEnergyBurned" to 300.0, "sum_cal", "check_energyburned"),
        Triple("daily_water" to 2000.0, "water", "check_water"), Triple("daily_exercise_distance" to 1000.0, "distance", "check_distance"),
        Triple("daily_appleExerciseTime_min" to 60.0, "activity_minute", "check_minute"))
    /** Personal health messages pushed to each member (PushDateTime, MessageType, Message, ExpiredTime, AdditionalInfo), by chief id. */
    val pushes = ConcurrentHashMap<String, MutableList<Map<String, Any>>>()
    private fun today() = java.time.LocalDate.now().toString()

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
        "api/sys/logoutToken" to { r -> (r.json?.get("token")?.asString ?: r.bearer)?.let { tokens.remove(it) }; ok(mapOf("Data" to true)) },
        "api/user/mod" to { r -> signedIn(r) { m -> r.json?.entrySet()?.forEach { (k, v) ->
            when (k) {
                "Preference" -> { m.preference.clear(); v.asJsonArray.forEach { m.preference.add(mapOf("Key" to it.asJsonObject.get("Key").asString, "Value" to it.asJsonObject.get("Value").asString)) } }
                "ChiefId", "RegCodes", "Accts" -> {}
                else -> m.profile.add(k, v)
            }
        }; done() } },
        "api/user/updatepreferences" to { r -> signedIn(r) { m -> r.json?.getAsJsonArray("Preference")?.forEach {
            val key = it.asJsonObject.get("Key").asString
            m.preference.removeAll { p -> p["Key"] == key }
            m.preference.add(mapOf("Key" to key, "Value" to it.asJsonObject.get("Value").asString))
        }; done() } },
        "api/user/LaunchRegCodes" to { r -> signedIn(r) { m -> r.json?.getAsJsonArray("RegCodes")?.forEach { m.regCodes.add(it.asString) }; done() } },
        "api/user/chgpwd" to { r -> signedIn(r) { m -> if (m.pwd != r.params["OldPwd"]) error("舊密碼錯誤") else { m.pwd = r.params["NewPwd"] ?: m.pwd; done() } } },
        "api/user/unreg" to { r -> signedIn(r) { m -> members.remove(m.acct); tokens.values.removeAll { it == m.acct }; done() } },
        "api/hamipoint/unbindaccount" to { r -> signedIn(r) { m -> m.hamiStatus = "N"; done() } },
        "api/user/changehamipassstatus" to { r -> signedIn(r) { m -> m.hamiStatus = r.params["Status"] ?: m.hamiStatus; done() } },
        "api/util/addusagestat" to { r -> usageStats.add(r.params); done() },
        "api/util/sendmail" to { r -> mails.add(r.params); done() },
        "api/chiefcloud/gethistory" to { r -> ok(mapOf("Data" to (histories[r.params["Type"]] ?: mapOf("LIST" to listOf<Any>())))) },
        "api/chiefcloud/dataamarker" to { _ -> ok(mapOf("Data" to markers)) },
        "api/datapoint/getcustompush" to { r -> signedIn(r) { m -> ok(mapOf("Data" to m.pushSwitches.map { (type, on) -> mapOf("MsgType" to type, "Enable" to on) })) } },
        "api/datapoint/customizepush" to { r -> signedIn(r) { m -> m.pushSwitches[r.params["MsgType"] ?: ""] = r.params["Enable"] ?: "N"; done() } },
        "api/user/getreginvitecodelist" to { r -> signedIn(r) { m -> ok(listOf(mapOf("Code" to m.inviteCode, "HasUsed" to false))) } },
        "api/social/GetInviteCode" to { r -> signedIn(r) { m -> ok(mapOf("Data" to mapOf("Code" to m.inviteCode,
            "Text" to "${m.name}的邀請碼：${m.inviteCode}", "Image" to qr(m.inviteCode, r.params)))) } },
        "api/user/GetFamilyMemberQRCode" to { r -> signedIn(r) { m -> ok(mapOf("Data" to mapOf("Image" to qr(m.inviteCode, r.params)))) } },
        "api/user/NewFamilyMember" to { r -> signedIn(r) { m -> invited(r) { other -> m.family.add(other.chiefId); done() } } },
        "api/user/JoinFamily" to { r -> signedIn(r) { m -> invited(r) { other -> other.family.add(m.chiefId); done() } } },
        "api/user/removefamilymember" to { r -> signedIn(r) { m -> m.family.remove(r.params["FamilyCId"]); done() } },
        "api/data/getFamilyData" to ::familyData,
        "api/appserv/getgoods" to { _ -> ok(mapOf("Data" to goods)) },
        "api/appserv/neworder" to { r -> signedIn(r) { _ -> val no = "O${System.nanoTime()}"; orders[no] = Order(no, r.params); ok(mapOf("OrderNo" to no)) } },
        "api/appserv/updateorderstatus" to { r -> orders[r.params["OrderNo"]]?.let { it.status = r.params["OrderStatus"]?.toInt() ?: it.status; done() } ?: error("no such order") },
        "api/appserv/gettranshistory" to { r -> signedIn(r) { _ -> ok(mapOf("Data" to orders.values.filter { o ->
            (r.params["ProdCode"] == null || o.params["ProdCode"] == r.params["ProdCode"]) &&
                (r.params["StartTime"] == null || o.params["OrderDT"] ?: "" in r.params["StartTime"]!!..r.params["EndTime"]!!)
        }.map { o -> mapOf("OrderNo" to o.orderNo, "OrderTime" to o.params["OrderDT"], "ProdCode" to o.params["ProdCode"],
            "GoodsName" to goods.firstOrNull { it["ProdCode"] == o.params["ProdCode"] }?.get("Name"),
            "TransAmt" to o.params["TransAmt"]?.toInt(), "PayType" to 5, "OrderStatus" to o.status) })) } },
        // dashboard (home tab)
        "api/chiefcloud/dataaresult" to { r -> signedIn(r) { m -> ok(analyses[m.chiefId] ?: JsonObject()) } },
        "api/chiefcloud/simpleview" to { r -> signedIn(r) { m ->
            val analysis = analyses[m.chiefId] ?: JsonObject()
            val easy = figures["${m.chiefId}/${today()}"]?.deepCopy() ?: JsonObject()
            easy.remove("water"); easy.remove("distance")
            easyKeys.forEach { (key, from) -> analysis.get(from)?.let { easy.add(key, it) } }
            ok(easy) } },
        "api/util/getgreeting" to { r -> signedIn(r) { m ->
            val hello = when (r.params["TimeOfDay"]) { "1" -> "早安"; "3" -> "午安"; else -> "晚安" }
            ok(mapOf("Data" to mapOf("Greeting" to "$hello，${m.name}"))) } },
        "api/datapoint/getpushhistory" to { r -> signedIn(r) { m ->
            val size = r.params["PageSize"]?.toInt() ?: 10
            val page = r.params["Page"]?.toInt() ?: 1
            ok(mapOf("Data" to (pushes[m.chiefId] ?: listOf()).sortedByDescending { it["PushDateTime"] as String }.drop((page - 1) * size).take(size))) } },
        "api/datapoint/getdailytargetstatus" to { r -> signedIn(r) { m ->
            val day = figures["${m.chiefId}/${r.params["Date"] ?: today()}"] ?: JsonObject()
            ok(mapOf("Data" to targets.associate { (pref, figure, check) ->
                val target = m.preference.firstOrNull { it["Key"] == pref.first }?.get("Value")?.toDoubleOrNull() ?: pref.second
                val value = day.get(figure)?.asDouble
                check to if (value != null && value >= target) 1 else 0
            })) } },
        // community (issue 10): friend requests, families I belong to (leave), members I care about, and the
        // blood pressure a member records, read by the member or by a family that cares about them (FamilyCId)
        "api/social/RequestFriend" to { r -> signedIn(r) { m -> invited(r) { other -> other.friendRequests.add(m.chiefId); done() } } },
        "api/user/getjoinedfamilylist" to { r -> signedIn(r) { m -> ok(mapOf("Data" to members.values.filter { m.chiefId in it.family }.map { o ->
            mapOf("FamilySId" to o.chiefId, "OwnerNickname" to o.name, "OwnerSex" to o.sex, "Atts" to listOf<Any>()) })) } },
        "api/user/leavefamily" to { r -> signedIn(r) { m -> members.values.firstOrNull { it.chiefId == r.params["FamilySId"] }?.family?.remove(m.chiefId); done() } },
        "api/user/getfamilyview" to { r -> signedIn(r) { m -> ok(m.family.mapNotNull { id -> members.values.firstOrNull { it.chiefId == id } }.map { o ->
            val analysis = analyses[o.chiefId] ?: JsonObject()
            mapOf("ChiefId" to o.chiefId, "Nickname" to o.name, "Sex" to o.sex, "Data" to listOf("bla", "bla_lvl", "bmi", "bmi_lvl", "th", "th_lvl")
                .mapNotNull { key -> analysis.get(easyKeys[key])?.let { key to it.asString } }.toMap()) }) } },
        "api/datapoint/addbloodpressure" to { r -> signedIn(r) { m -> bloodPressures.getOrPut(m.chiefId) { mutableListOf() }.add(r.params + ("DataId" to UUID.randomUUID().toString())); done() } },
        "api/datapoint/getbloodpressurert" to { r -> signedIn(r) { m -> ok(mapOf("Data" to bloodPressure(r, m).let { if (r.params["Descending"] == "Y") it.reversed() else it }
            .take(r.params["Limit"]?.toInt() ?: Int.MAX_VALUE).map { it + ("AllowDelete" to (it in (bloodPressures[m.chiefId] ?: listOf()))) })) } },
        "api/datapoint/getbloodpressureem" to { r -> signedIn(r) { m -> ok(mapOf("Data" to bloodPressure(r, m).flatMap { bp ->
            listOf(1010170 to "Sbp", 1010160 to "Dbp").map { (code, key) -> val v = bp[key]!!.toDouble()
                mapOf("ChiefId" to m.chiefId, "SubjectCode" to code, "TransformSum" to v, "TransformMax" to v, "TransformMin" to v, "TransformAvg" to v,
                    "TotalMinute" to 0, "TotalCount" to 1, "TransformHour" to bp["DateTime"]!!.replace("T", " ").removeSuffix("Z")) } })) } },
        "api/datapoint/getbloodpressurexm" to { r -> signedIn(r) { m -> ok(mapOf("Data" to listOf("Sbp", "Dbp").map { key ->
            bloodPressure(r, m).map { mapOf("x" to it["DateTime"]!!.take(10), "y" to it[key]!!.toFloat()) } })) } },
    )

    /** Blood pressure readings each member recorded (addbloodpressure params), by chief id. */
    val bloodPressures = ConcurrentHashMap<String, MutableList<Map<String, String>>>()
    /** The readings of the member asked for (FamilyCId: one this member cares about; else their own) between StartTime and EndTime, oldest first. */
    private fun bloodPressure(r: Request, m: Member): List<Map<String, String>> {
        val id = r.params["FamilyCId"]?.takeIf { it in m.family } ?: m.chiefId
        return (bloodPressures[id] ?: listOf()).filter { it["DateTime"]!! in (r.params["StartTime"] ?: "")..(r.params["EndTime"] ?: "~") }.sortedBy { it["DateTime"] }
    }

    private fun ok(body: Any) = Reply(200, body)
    private fun error(debug: String) = Reply(400, mapOf("Msg" to debug, "Debug" to debug))
    private fun done() = ok(mapOf("Data" to true))
    private fun signedIn(r: Request, reply: (Member) -> Reply) =
        members[tokens[r.bearer] ?: ""]?.let(reply) ?: Reply(401, mapOf("Msg" to "not logged in", "Debug" to "not logged in"))
    private fun invited(r: Request, reply: (Member) -> Reply) =
        members.values.firstOrNull { it.inviteCode == r.params["InviteCode"] }?.let(reply) ?: error("邀請碼錯誤")

    /** A QR code holding [text] as a Base64 PNG of the Width x Height the app asks for. */
    private fun qr(text: String, params: Map<String, String>): String {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, params["Width"]?.toInt() ?: 250, params["Height"]?.toInt() ?: 250)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        return Base64.getEncoder().encodeToString(ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray())
    }

    /** The latest data of each member the asking member's family cares about, by chief id. */
    private fun familyData(r: Request): Reply {
        val owner = members.values.firstOrNull { it.chiefId == r.json?.get("chief_id")?.asString } ?: return error("no such member")
        return ok(owner.family.mapNotNull { id -> members.values.firstOrNull { it.chiefId == id } }.associate { m ->
            m.chiefId to mapOf("nick_name" to m.name, "pic" to "", "steps_date" to "", "cal_date" to "", "hr_date" to "", "sp_date" to "",
                "bs_date" to "", "temp_date" to "", "spo2_date" to "", "sleep_date" to "")
        })
    }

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
            json.get("Pwd")?.asString ?: "", json.get("Nickname")?.asString ?: "", json.get("Sex")?.asInt ?: 2, preference.toMutableList())
        return ok(mapOf("Data" to true))
    }

    private fun sendOtp(r: Request): Reply {
        val id = UUID.randomUUID().toString()
        otps[id] = (100000..999999).random().toString()
        println("OTP for ${r.params}: ${otps[id]}")
        return ok(mapOf("OtpSId" to id))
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
            "Preference" to member.preference, "Atts" to listOf<Any>(),
            "RegCodes" to member.regCodes.mapIndexed { i, code -> mapOf("Code" to code, "FlowNo" to i + 1) }
        ) + gson.fromJson(member.profile, Map::class.java) as Map<String, Any>)))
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
