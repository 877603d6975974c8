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
 * result, simple view, greeting, daily target status, push history, daily-mission points (settings, today's
 * log, balance), company e-mail consent sign-ups and Digimed reports (list, one with previous/next); the analysis tab's
 * questionnaire, health results and history, and health-passbook records (visits, medication, reports,
 * adult preventive checks); the record tab's readings
 * (blood pressure, glucose, weight, temperature, heart rate, workouts: added, listed by time range,
 * charted, deleted), diets and water, the food table with photo recognition (a quota per member),
 * daily steps, lab values, body index and sleep; the member tab's phone
 * binding and points, and the meters' readings. Errors are 400 with {"Msg", "Debug"} (token errors: {"error", "error_description"}).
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
        /** Points received (PTCode, Point, TransTime, TransAmt, TransDesc) and redeemed (CP, BP, GoodsName, RedeemTime). */
        val points = java.util.Collections.synchronizedList(mutableListOf<Map<String, Any>>())
        val redeems = java.util.Collections.synchronizedList(mutableListOf<Map<String, Any>>())
        /** Code that adds this member as a friend or family member (what their QR codes hold). */
        val inviteCode = chiefId.takeLast(6)
        /** Chief ids of the members this one's family cares about. */
        val family = mutableListOf<String>()
        /** Chief ids of the members who asked this one to be their friend (RequestFriend). */
        val friendRequests = mutableListOf<String>()
        val name get() = profile.get("Nickname")?.asString ?: nickname
    }

    class Order(val orderNo: String, val params: Map<String, String>, val chiefId: String, var status: Int = 2)

    class Request(val path: String, val params: Map<String, String>, val json: JsonObject?, val bearer: String?,
                  /** The body as sent, and its content type (multipart uploads read their parts from it). */
                  val raw: ByteArray = ByteArray(0), val contentType: String = "")

    class Reply(val code: Int, val body: Any)

    /** A reply body sent as is (not as JSON). */
    class Raw(val contentType: String, val bytes: ByteArray)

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
    /** Company e-mail consent sign-ups (chief_id, email, register_time), by chief id. */
    val chtSigns = ConcurrentHashMap<String, JsonObject>()
    /** AI-avatar home (UIDashboardFg): the images offered per image_type (background, up, skirt, pants), served from here, and each member's chosen background type_num by chief id. */
    private fun dashboardImages(type: String?) = (1..3).map { n -> mapOf("image_type" to (type ?: ""), "image_url" to "http://$host:${port(3000)}/images/${type}_$n.png", "type_num" to "$n") }
    val dashboardBgs = ConcurrentHashMap<String, String>()
    /** Digimed body-scan reports of each member (id, id_machine, source, datetime ISO offset, label, data), by chief id. */
    val digimedReports = ConcurrentHashMap<String, MutableList<Map<String, Any>>>()
    private fun digimedOf(m: Member, source: String?) =
        (digimedReports[m.chiefId] ?: listOf()).filter { source == null || it["source"] == source }.sortedBy { java.time.OffsetDateTime.parse(it["datetime"] as String) }

    // ---- analyze (analysis tab) ----
    /** Questionnaire questions by level (LV1..LV3), as dataasurvey answers them (DataaQData keys). */
    val surveys = ConcurrentHashMap<String, List<Map<String, Any>>>(mapOf("LV1" to listOf(
        mapOf("q_number" to "1", "title" to "平均每天睡眠幾小時？", "type" to "question", "category" to "numeric",
            "limit" to listOf(mapOf("type" to "min", "value" to 0), mapOf("type" to "max", "value" to 24))),
        mapOf("q_number" to "2", "title" to "您是否吸菸？", "type" to "question", "category" to "option",
            "option" to listOf(mapOf("value" to "Y", "text" to "是"), mapOf("value" to "N", "text" to "否"))))))
    /** Questionnaire answers each member sent (dataaupload bodies), by chief id. */
    val surveyAnswers = ConcurrentHashMap<String, MutableList<JsonObject>>()
    /** Health-passbook records by chief id: r_type (r1/r3/r9 visits, med, r7-1/r7-2/r7-3/r8/r11 reports, r10 adult checks), REC_SEQ, TEST_DATE, HOSP_NAME and the list fields; DETAIL holds the detail rows. */
    val passbook = ConcurrentHashMap<String, MutableList<Map<String, Any>>>()
    private fun records(r: Request, type: String? = r.params["r_type"]) =
        (passbook[r.params["chief_id"]] ?: listOf()).filter { type == null || it["r_type"] == type }
    private fun paged(r: Request, list: List<Map<String, Any>>): List<Map<String, Any>> {
        val size = r.params["page_size"]?.toInt() ?: 10
        val sorted = list.sortedBy { it["TEST_DATE"] as String }.let { if (r.params["order_by"] == "ASC") it else it.reversed() }
        return sorted.drop(((r.params["page"]?.toInt() ?: 1) - 1) * size).take(size).map { it - "DETAIL" }
    }
    private fun record(r: Request) = records(r, null).firstOrNull { it["REC_SEQ"] == r.params["rec_seq"] }
    /** A member's BMI of one day's figures (weight) and the profile's Height (cm), else null. */
    private fun bmi(m: Member, day: JsonObject?): Float? {
        val height = m.profile.get("Height")?.asFloat?.div(100) ?: return null
        val weight = day?.get("weight")?.asFloat ?: return null
        return weight / (height * height)
    }
    private fun bmiColor(bmi: Float) = if (bmi < 18.5f || bmi >= 27f) "R" else if (bmi >= 24f) "Y" else "G"
    // ---- record tab ----
    /** A member's readings of one kind ("<chiefId>/<kind>"): what the app sent, with DataId and AllowDelete added. */
    val readings = ConcurrentHashMap<String, MutableList<JsonObject>>()
    /** A kind of reading: its value fields with their subject codes (for the em/xm charts), the fields the list names otherwise, its delete and xm paths. */
    private class Kind(val name: String, val subjects: Map<String, Int>, val rename: Map<String, String> = mapOf(),
                       val delete: String = "delete$name", val xm: String = "get${name}xm")
    private val kinds = listOf(
        Kind("bloodpressure", mapOf("Sbp" to 1010170, "Dbp" to 1010160)),
        Kind("bloodglucose", mapOf("BloodGlucose" to 1010150), xm = "getbloodglucosemealtimexm"),
        Kind("bodymass", mapOf("BodyWeight" to 1010190, "BMI" to 1010200), delete = "deleteweight"),
        Kind("bodytemperature", mapOf("Value" to 1010210), mapOf("BodyTemperature" to "Value")),
        Kind("heartrate", mapOf("Value" to 1010440), mapOf("HeartRate" to "Value")),
        Kind("workout", mapOf("EnergyBurned" to 1010310)))
    /** Each member's diets (DietDataRp keys) by chief id, and daily step counts ("<chiefId>/<yyyy-MM-dd>" -> steps). */
    val diets = ConcurrentHashMap<String, MutableList<JsonObject>>()
    val steps = ConcurrentHashMap<String, Int>()
    /** Photo recognitions a member has left (DietSummaryRp.vr); a recognition uses one. */
    val photoQuota = ConcurrentHashMap<String, Int>()
    private val nextFoodId = AtomicInteger(1)
    /** The food table (Food keys) that queryfood searches; addfood adds to it, and queryfoodai finds the foods added with the same photo. */
    val foods: MutableList<JsonObject> = java.util.Collections.synchronizedList(mutableListOf(
        food("白飯", 280, 0.6, 62.0, 4.8, 200), food("蘋果", 52, 0.2, 13.8, 0.3, 100)))
    /** Lab values (A1cTcTgReportDataRp keys: SUBJECT_CODE, EXAM_DATE, RESULTS_VALUE, ...) by chief id. */
    val labValues = ConcurrentHashMap<String, MutableList<JsonObject>>()
    /** Sleep records (SleepRp keys, SLEEP_DATE "yyyy-MM-dd") by chief id. */
    val sleeps = ConcurrentHashMap<String, MutableList<JsonObject>>()

    private fun food(name: String, cal: Int, fat: Double, carbs: Double, protein: Double, weight: Int) = JsonObject().apply {
        addProperty("FOOD_ID", nextFoodId.getAndIncrement()); addProperty("FOOD_NAME", name); addProperty("CALORIES", "$cal"); addProperty("TOTAL_FAT", "$fat")
        addProperty("TOTAL_CARBS", "$carbs"); addProperty("PROTEIN", "$protein"); addProperty("WEIGHT", "$weight")
    }

    /** Whose readings a request reads: FamilyCId when the signed-in member cares about them, else their own. */
    private fun owner(r: Request, m: Member) = r.params["FamilyCId"]?.takeIf { it in m.family } ?: m.chiefId

    private fun inRange(time: String?, r: Request) = time != null &&
        (r.params["StartTime"] ?: "") <= time && time <= (r.params["EndTime"] ?: "\uffff")

    private fun kindRoutes(k: Kind): List<Pair<String, (Request) -> Reply>> = listOf(
        "api/datapoint/add${k.name}" to { r -> signedIn(r) { m ->
            val item = JsonObject()
            // numbers are kept as numbers, and a field the app sends as "null" as absent
            r.params.filterValues { it != "null" }.forEach { (key, v) ->
                v.toBigDecimalOrNull()?.let { item.addProperty(k.rename[key] ?: key, it) } ?: item.addProperty(k.rename[key] ?: key, v) }
            item.addProperty("DataId", UUID.randomUUID().toString()); item.addProperty("AllowDelete", true)
            if (k.name == "bodymass") m.profile.get("Height")?.asDouble?.takeIf { it > 0 }?.let { h ->
                item.addProperty("BMI", String.format("%.1f", r.params["BodyWeight"]!!.toDouble() / (h / 100 * h / 100))) }
            readings.getOrPut("${m.chiefId}/${k.name}") { java.util.Collections.synchronizedList(mutableListOf()) }.add(item)
            done() } },
        "api/datapoint/get${k.name}rt" to { r -> signedIn(r) { m ->
            ok(mapOf("Data" to (readings["${owner(r, m)}/${k.name}"] ?: listOf()).filter { inRange(it.get("DateTime")?.asString, r) }
                .sortedByDescending { it.get("DateTime").asString })) } },
        "api/datapoint/${k.delete}" to { r -> signedIn(r) { m ->
            if (readings["${m.chiefId}/${k.name}"]?.removeIf { it.get("DataId").asString == r.params["DataId"] } == true) done()
            else error("no such record") } },
        "api/datapoint/get${k.name}em" to { r -> signedIn(r) { m -> ok(mapOf("Data" to points(m, k, r).map { (item, code, v) ->
            mapOf("ChiefId" to owner(r, m), "SubjectCode" to code, "TransformSum" to v, "TransformMax" to v, "TransformMin" to v, "TransformAvg" to v,
                "TotalMinute" to 0, "TotalCount" to 1, "TransformHour" to item.get("DateTime").asString.replace("T", " ").removeSuffix("Z"))
        })) } },
        "api/datapoint/${k.xm}" to { r -> signedIn(r) { m -> ok(mapOf("Data" to k.subjects.values.map { code ->
            points(m, k, r).filter { it.second == code }.map { (item, _, v) -> mapOf("x" to item.get("DateTime").asString.take(10), "y" to v) }
        })) } })

    /** Each value of the member's readings of kind k in the asked range: (reading, subject code, value). */
    private fun points(m: Member, k: Kind, r: Request) = (readings["${owner(r, m)}/${k.name}"] ?: listOf())
        .filter { inRange(it.get("DateTime")?.asString, r) }.sortedBy { it.get("DateTime").asString }
        .flatMap { item -> k.subjects.mapNotNull { (field, code) -> item.get(field)?.asString?.toDoubleOrNull()?.let { Triple(item, code, it) } } }

    private fun sleepsIn(m: Member, start: String?, end: String?) = (sleeps[m.chiefId] ?: listOf())
        .filter { it.get("SLEEP_DATE")?.asString?.take(10) ?: "" in (start ?: "")..(end ?: "\uffff") }.sortedBy { it.get("SLEEP_DATE").asString }

    private fun dietSummary(m: Member, date: String): Map<String, Any> {
        val day = (diets[m.chiefId] ?: listOf()).filter { it.get("MealTime").asString.take(10) == date }
        fun cal(period: Int?) = day.filter { period == null || it.get("MealPeriod").asInt == period }
            .flatMap { it.getAsJsonArray("Foods") }.filter { it.asJsonObject.get("FoodName").asString != "水" }
            .sumOf { it.asJsonObject.get("Calorie").asDouble }
        val water = day.flatMap { it.getAsJsonArray("Foods") }.filter { it.asJsonObject.get("FoodName").asString == "水" }
            .sumOf { it.asJsonObject.get("Serve").asDouble }
        return mapOf("vr" to (photoQuota[m.chiefId] ?: 0), "curr_water" to water, "adv_water" to 2000, "breakfast_cal" to cal(0), "lunch_cal" to cal(1),
            "dinner_cal" to cal(2), "dessert_cal" to cal(3), "total_cal" to cal(null), "adv_cal" to 2000)
    }

    private fun addDiet(r: Request): Reply = signedIn(r) { m ->
        val json = r.json ?: return@signedIn error("no body")
        val diet = JsonObject()
        diet.addProperty("DietSId", UUID.randomUUID().toString())
        listOf("MealTime", "MealPeriod", "EatingPlace", "Remark", "CustData").forEach { key -> json.get(key)?.let { diet.add(key, it) } }
        if (!diet.has("EatingPlace")) diet.addProperty("EatingPlace", "")
        if (!diet.has("Remark")) diet.addProperty("Remark", "")
        diet.add("Foods", com.google.gson.JsonArray().apply { json.getAsJsonArray("Foods")?.forEach { f ->
            add(f.asJsonObject.deepCopy().apply { addProperty("DietId", UUID.randomUUID().toString())
                listOf("Fat", "Carbohydrate", "Protein").forEach { key -> addProperty(key, get(key)?.asString ?: "0") } })
        } })
        diet.add("Shoots", json.getAsJsonArray("Shoots") ?: com.google.gson.JsonArray())
        diets.getOrPut(m.chiefId) { java.util.Collections.synchronizedList(mutableListOf()) }.add(diet)
        done()
    }

    private fun queryFoodByPhoto(r: Request): Reply = signedIn(r) { m ->
        val left = photoQuota[m.chiefId] ?: 0
        if (left <= 0) return@signedIn Reply(403, mapOf("Msg" to "已無圖片辨識使用次數", "Debug" to "quota used up"))
        photoQuota[m.chiefId] = left - 1
        val image = r.params["FoodImage"]?.substringAfter("base64,")
        ok(mapOf("Data" to foods.filter { it.get("FoodImage")?.asString == image }.map { f ->
            mapOf("FoodName" to f.get("FOOD_NAME").asString, "Calorie" to f.get("CALORIES").asString.toDouble(),
                "Fat" to (f.get("TOTAL_FAT")?.asString?.toDoubleOrNull() ?: 0.0), "Carbohydrate" to (f.get("TOTAL_CARBS")?.asString?.toDoubleOrNull() ?: 0.0),
                "Protein" to (f.get("PROTEIN")?.asString?.toDoubleOrNull() ?: 0.0), "Weight" to (f.get("WEIGHT")?.asString?.toDoubleOrNull() ?: 0.0))
        }))
    }

    // ---- rapid tests and AI consultant ----
    /** Each member's rapid-test mission (RapidMissionInfoRp keys: OrderNo, ProdCode, SurveyInfos) by chief id. */
    val missions = ConcurrentHashMap<String, JsonObject>()
    /** Each member's rapid analysis reports (RapidReportRp keys), newest first, by chief id, and each report's result by UUID. */
    val rapidReports = ConcurrentHashMap<String, MutableList<Map<String, Any>>>()
    val rapidResults = ConcurrentHashMap<String, JsonObject>()
    /** What each member told the AI consultant (aiChat messages), in order, by chief id. */
    val aiTalks = ConcurrentHashMap<String, MutableList<String>>()

    /** The consultant's reply as the app reads it: multipart/mixed, the text part, then the speech (WAV) part. */
    private fun aiReply(text: String, male: Boolean): Reply {
        val boundary = "chief${System.nanoTime()}"
        val out = ByteArrayOutputStream()
        fun part(type: String, bytes: ByteArray) { out.write("--$boundary\r\nContent-Type: $type\r\n\r\n".toByteArray()); out.write(bytes); out.write("\r\n".toByteArray()) }
        part("text/plain; charset=utf-8", text.toByteArray())
        part("audio/wav", wav(text.length, if (male) 120.0 else 220.0))
        out.write("--$boundary--\r\n".toByteArray())
        return ok(Raw("multipart/mixed; boundary=$boundary", out.toByteArray()))
    }

    /** "Speech": a tone of the voice's pitch, 0.1 s per character, as 8 kHz 8-bit mono WAV. */
    private fun wav(chars: Int, hz: Double): ByteArray {
        val samples = ByteArray(800 * chars.coerceIn(1, 50)) { i -> (128 + 60 * Math.sin(2 * Math.PI * hz * i / 8000)).toInt().toByte() }
        val b = java.nio.ByteBuffer.allocate(44 + samples.size).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        b.put("RIFF".toByteArray()).putInt(36 + samples.size).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
            .putInt(8000).putInt(8000).putShort(1).putShort(8).put("data".toByteArray()).putInt(samples.size).put(samples)
        return b.array()
    }

    private fun aiChat(r: Request): Reply {
        val id = r.json?.get("chief_id")?.asString ?: return error("no chief_id")
        val message = r.json.get("message")?.asString?.trim().orEmpty()
        if (message.isEmpty()) return error("no message")
        val said = aiTalks.getOrPut(id) { java.util.Collections.synchronizedList(mutableListOf()) }.apply { add(message) }
        val topic = listOf("睡" to "睡眠", "走" to "運動", "跑" to "運動", "吃" to "飲食", "血壓" to "血壓", "血糖" to "血糖")
            .firstOrNull { message.contains(it.first) }?.second
        val text = if (topic == null) "您說「$message」，這是您今天第${said.size}個問題，請多告訴我您的身體狀況。"
            else "您說「$message」，關於$topic，建議您保持規律並持續記錄，這是您今天第${said.size}個問題。"
        return aiReply(text, r.json.get("gender")?.asString == "M")
    }

    private fun aiAdvise(r: Request): Reply {
        val id = r.json?.get("chief_id")?.asString ?: return error("no chief_id")
        val steps = figures["$id/${today()}"]?.get("steps")?.asInt ?: 0
        val text = if (steps >= 5000) "您今天已走了${steps}步，達成目標，繼續保持！" else "您今天走了${steps}步，還差${5000 - steps}步達成每日目標，起來走走吧。"
        return aiReply(text, r.json.get("gender")?.asString == "M")
    }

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
        "api/appserv/neworder" to { r -> signedIn(r) { m -> val no = "O${System.nanoTime()}"; orders[no] = Order(no, r.params, m.chiefId); ok(mapOf("OrderNo" to no)) } },
        "api/appserv/updateorderstatus" to { r -> orders[r.params["OrderNo"]]?.let { it.status = r.params["OrderStatus"]?.toInt() ?: it.status; done() } ?: error("no such order") },
        "api/appserv/gettranshistory" to { r -> signedIn(r) { m -> ok(mapOf("Data" to orders.values.filter { o -> o.chiefId == m.chiefId &&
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
        "api/data/register" to { r -> r.json?.takeIf { it.get("email")?.asString?.contains("@") == true }
            ?.let { chtSigns[it.get("chief_id").asString] = it; ok(mapOf("message" to "success")) } ?: Reply(400, mapOf("message" to "email required")) },
        "api/digimedhealthmirror/getuserreport" to { r -> signedIn(r) { m -> ok(digimedOf(m, r.params["Source"]).reversed()) } },
        "api/digimedhealthmirror/GetReportWithPrevNext" to { r -> signedIn(r) { m ->
            val list = digimedOf(m, r.params["Source"])
            val i = r.params["ReportId"]?.let { id -> list.indexOfFirst { it["id"] == id } } ?: list.lastIndex
            ok(if (i < 0) listOf() else listOf(list[i] + mapOf("previous_id" to (list.getOrNull(i - 1)?.get("id") ?: ""), "next_id" to (list.getOrNull(i + 1)?.get("id") ?: "")))) } },
        "api/datapoint/getdailytargetstatus" to { r -> signedIn(r) { m ->
            val day = figures["${m.chiefId}/${r.params["Date"] ?: today()}"] ?: JsonObject()
            ok(mapOf("Data" to targets.associate { (pref, figure, check) ->
                val target = m.preference.firstOrNull { it["Key"] == pref.first }?.get("Value")?.toDoubleOrNull() ?: pref.second
                val value = day.get(figure)?.asDouble
                check to if (value != null && value >= target) 1 else 0
            })) } },
        // home tab, AI-avatar screen (UIDashboardFg): images to choose from, the member's chosen background
        "api/data/getDashboardImage" to { r -> ok(mapOf("images" to dashboardImages(r.params["image_type"]))) },
        "api/data/getDashboardUserBg" to { r -> dashboardBgs[r.params["chief_id"]]?.let { n -> ok(dashboardImages("background").first { it["type_num"] == n }) } ?: error("no background chosen") },
        "api/data/addDashboardUserBg" to { r -> r.json?.takeIf { it.has("chief_id") && it.has("type_num") }
            ?.let { dashboardBgs[it.get("chief_id").asString] = it.get("type_num").asString; done() } ?: error("chief_id and type_num required") },
        // home tab: AI avatar generation (from a photo, or an outfit on it) with its status and
        // the uses left of each kind, and the coach videos
        "api/data/generateAiHead" to { r -> val json = r.json ?: JsonObject()
            val id = json.get("chief_id")?.asString ?: ""
            val kind = if (json.get("workflow_type")?.asString == "face") "serviceFace" else "serviceClothes"
            val sent = aiHeadRequests.getOrPut(id) { java.util.Collections.synchronizedList(mutableListOf()) }
            when {
                members.values.none { it.chiefId == id } -> Reply(400, mapOf("desc" to "查無會員"))
                kind == "serviceFace" && !json.has("image") -> Reply(400, mapOf("desc" to "請選擇照片"))
                aiHeadStatus(id)[kind] as Double <= 0 -> Reply(400, mapOf("desc" to "可使用次數已用完"))
                else -> { sent.add(json.deepCopy().apply { addProperty("image_url", "http://$host:${port(3000)}/images/avatar_${id}_${sent.size + 1}.png")
                    addProperty("done_at", System.currentTimeMillis() + aiGenerateMillis) }); ok(mapOf("desc" to "分身生成中，完成後會通知您")) }
            } },
        "api/data/getAiHeadStatus" to { r -> ok(aiHeadStatus(r.params["chief_id"] ?: "")) },
        "api/data/getCoachVideo" to { r -> coachVideos["${r.params["gender"]}/${r.params["type_num"]}"]?.let { ok(mapOf("url" to it)) } ?: error("no such video") },
        // health manager (HealthKeepDia): the chatbot's advice from the member's day (what each member asked is kept),
        // the diet menu (foods of the food table within today's calories left) and the sport advice (today's steps)
        "api/openai/chat" to { r -> signedIn(r) { m -> val msg = r.params["Msg"]?.trim().orEmpty()
            val asked = keepTalks.getOrPut(m.chiefId) { java.util.Collections.synchronizedList(mutableListOf()) }.apply { add(msg) }
            val day = dietSummary(m, today()); val walked = steps["${m.chiefId}/${today()}"] ?: 0
            val advice = when { listOf("吃", "飲食", "熱量").any { msg.contains(it) } -> "您今天已攝取${(day["total_cal"] as Double).toInt()}大卡，建議每日${day["adv_cal"]}大卡。"
                listOf("走", "步", "運動").any { msg.contains(it) } -> "您今天走了${walked}步，" + if (walked >= 5000) "已達成每日目標。" else "還差${5000 - walked}步達成每日目標。"
                else -> "想了解飲食或運動，請直接問我。" }
            if (msg.isEmpty()) error("no message") else ok(mapOf("Content" to "${m.name}您好（第${asked.size}個問題），$advice")) } },
        "api/datapoint/getdietmenu" to { r -> signedIn(r) { m -> val day = dietSummary(m, today())
            val left = (day["adv_cal"] as Int) - (day["total_cal"] as Double).toInt()
            ok(mapOf("Data" to mapOf("menu" to foods.filter { it.get("CALORIES").asString.toDouble() <= left }
                .joinToString("、") { "${it.get("FOOD_NAME").asString}（${it.get("CALORIES").asString}大卡）" },
                "alert" to if (left < 0) "今天已超過建議熱量${-left}大卡" else "今天還可攝取${left}大卡"))) } },
        "api/data/getSportAdvise" to { r -> val walked = steps["${r.params["chief_id"]}/${today()}"] ?: 0
            ok(mapOf("data" to mapOf("menu" to if (walked >= 5000) "今天已走${walked}步，做些伸展放鬆吧" else "今天走了${walked}步，再快走${(5000 - walked + 99) / 100}分鐘就能達標",
                "alert" to ""))) },
        // common screens and sign-up: key and IV for partner pages, kept per app token
        "api/util/getencodingkey" to { r -> ok(encodingKeys.getOrPut(r.bearer ?: "") {
            mapOf("Key" to UUID.randomUUID().toString().replace("-", "").take(16), "IV" to UUID.randomUUID().toString().replace("-", "").take(16)) }) },
        // analyze (analysis tab): questionnaire, health results and history from the member's figures, health passbook
        "api/chiefcloud/dataasurvey" to { r -> ok(mapOf("Data" to (surveys[r.params["SurveyType"]] ?: listOf()))) },
        "api/chiefcloud/dataaupload" to { r -> signedIn(r) { m ->
            val body = r.json ?: return@signedIn error("no body")
            surveyAnswers.getOrPut(m.chiefId) { mutableListOf() }.add(body)
            val key = "dataa_last_qr_time_" + (body.get("SurveyType")?.asString ?: "").lowercase()
            m.preference.removeAll { it["Key"] == key }
            m.preference.add(mapOf("Key" to key, "Value" to java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).toString().replace('T', ' ').take(19)))
            done() } },
        "api/health/results" to { r ->
            val m = members.values.firstOrNull { it.chiefId == r.params["chief_id"] }
            if (m == null) error("no such member") else {
                val day = figures["${m.chiefId}/${today()}"]
                val steps = day?.get("steps")?.asInt ?: 0
                val results = mutableMapOf<String, Any>("RECOMMENDED_STEPS" to mapOf("exam_date" to today(), "score" to steps, "color" to if (steps >= 6000) "G" else "Y"))
                val lastDay = figures.keys.filter { it.startsWith("${m.chiefId}/") && figures[it]?.has("weight") == true }.maxOrNull()
                bmi(m, lastDay?.let { figures[it] })?.let { b ->
                    results["BMI"] = mapOf("exam_date" to lastDay!!.substringAfter('/'), "score" to b, "color" to bmiColor(b))
                    val h = m.profile.get("Height").asFloat / 100
                    results["IDEAL_WEIGHT"] = mapOf("exam_date" to lastDay.substringAfter('/'), "score" to 22 * h * h, "color" to "G")
                }
                ok(mapOf("status" to "ok", "data" to mapOf("chief_id" to m.chiefId, "results" to results, "today_steps" to steps)))
            } },
        "api/health/history" to { r ->
            val m = members.values.firstOrNull { it.chiefId == r.params["chief_id"] }
            if (m == null || r.params["analysis_type"] != "BMI") error("no history") else {
                val points = figures.keys.filter { it.startsWith("${m.chiefId}/") }.sorted().mapNotNull { k ->
                    bmi(m, figures[k])?.let { mapOf("exam_date" to k.substringAfter('/'), "score" to it, "color" to bmiColor(it), "message" to "") } }
                val last = points.lastOrNull()
                ok(mapOf("status" to "ok", "data" to mapOf("analysis_type" to "BMI", "points" to points, "latest_color" to (last?.get("color") ?: ""),
                    "latest_score" to (last?.get("score") ?: 0), "min_score" to (points.minOfOrNull { it["score"] as Float } ?: 0), "max_score" to (points.maxOfOrNull { it["score"] as Float } ?: 0),
                    "risk_analysis" to mapOf("color" to (last?.get("color") ?: ""), "criteria" to listOf(mapOf("color" to "G", "criteria" to "18.5 ≤ BMI < 24"),
                        mapOf("color" to "Y", "criteria" to "24 ≤ BMI < 27"), mapOf("color" to "R", "criteria" to "BMI < 18.5 或 ≥ 27")), "message" to ""),
                    "advanced_recommendation" to "", "rank" to "", "rank_min" to 0, "rank_max" to 0, "latest_rank_score" to 0, "rank_desc_zh" to "", "rank_desc_en" to "",
                    "today_steps" to 0, "age" to 0, "weight" to 0, "days" to (r.params["days"]?.toInt() ?: 90))))
            } },
        "api/mhb/getMhbDetailList" to { r -> ok(mapOf("CHIEF_ID" to r.params["chief_id"], "DATA" to paged(r, records(r)))) },
        "api/mhb/getMhbDetailData" to { r -> ok(mapOf("DATA" to (record(r)?.get("DETAIL") ?: listOf<Any>()))) },
        "api/mhb/getMhbDetailListMed" to { r -> ok(mapOf("CHIEF_ID" to r.params["chief_id"], "DATA" to paged(r, records(r, "med")))) },
        "api/mhb/getMhbDetailDataMed" to { r -> ok(mapOf("CHIEF_ID" to r.params["chief_id"], "DATA" to listOfNotNull(record(r)))) },
        "api/mhb/getMhbDetailListRptR7" to { r -> ok(mapOf("CHIEF_ID" to r.params["chief_id"], "DATA" to paged(r, records(r)))) },
        "api/mhb/getMhbDetailDataRpt" to { r -> ok(mapOf("DATA" to listOfNotNull(record(r)?.minus("DETAIL")))) },
        "api/mhb/getMhbDetailListRptR10" to { r -> ok(mapOf("CHIEF_ID" to r.params["chief_id"], "DATA" to paged(r, records(r, "r10")))) },
        "api/mhb/getMhbDetailDataRptR10" to { r ->
            val rec = records(r, "r10").firstOrNull { it["TEST_DATE"] == r.params["test_date"] && it["HOSP_NAME"] == r.params["hosp_name"] }
            if (rec == null) error("no such record") else ok(mapOf("TEST_DATE" to rec["TEST_DATE"], "HOSP_NAME" to rec["HOSP_NAME"], "DATA" to (rec["DETAIL"] ?: listOf<Any>())))
        },
        // record tab
        "api/datapoint/adddiet" to ::addDiet,
        "api/datapoint/getdiet" to { r -> signedIn(r) { m -> ok(mapOf("Data" to (diets[m.chiefId] ?: listOf())
            .filter { inRange(it.get("MealTime").asString, r) }.sortedBy { it.get("MealTime").asString })) } },
        "api/datapoint/deletediet" to { r -> signedIn(r) { m ->
            if (diets[m.chiefId]?.removeIf { it.get("DietSId").asString == r.params["DietSId"] } == true) done() else error("no such diet") } },
        "api/datapoint/getdietsummary" to { r -> signedIn(r) { m -> ok(mapOf("Data" to dietSummary(m, r.params["Date"] ?: today()))) } },
        "api/datapoint/queryfood" to { r -> ok(mapOf("Data" to foods.filter { it.get("FOOD_NAME").asString.contains(r.params["FoodName"] ?: "") })) },
        "api/datapoint/queryfoodai" to ::queryFoodByPhoto,
        "api/datapoint/addfood" to { r -> signedIn(r) { _ ->
            val json = r.json ?: return@signedIn error("no body")
            foods.add((json.getAsJsonObject("FoodIngredients") ?: JsonObject()).deepCopy().apply {
                addProperty("FOOD_ID", nextFoodId.getAndIncrement()); add("FOOD_NAME", json.get("FoodName"))
                json.get("FoodImage")?.asString?.let { addProperty("FoodImage", it.substringAfter("base64,")) } })
            done() } },
        "api/datapoint/getstepcountxm" to { r -> signedIn(r) { m -> ok(mapOf("Data" to listOf((readings["${m.chiefId}/workout"] ?: listOf())
            .filter { inRange(it.get("DateTime")?.asString, r) }.groupBy { it.get("DateTime").asString.take(13) }.toSortedMap()
            .map { (hour, items) -> mapOf("x" to "$hour:00", "y" to items.sumOf { it.get("StepCount")?.asString?.toDoubleOrNull() ?: 0.0 }) }))) } },
        "api/datapoint/uploadtotaldailysteps" to { r -> signedIn(r) { m -> r.json?.getAsJsonArray("Steps")?.forEach {
            steps["${m.chiefId}/${it.asJsonObject.get("Date").asString}"] = it.asJsonObject.get("StepCount").asInt }; done() } },
        "api/datapoint/gettotaldailysteps" to { r -> signedIn(r) { m ->
            val days = generateSequence(java.time.LocalDate.parse(r.params["StartDate"] ?: today())) { it.plusDays(1) }
                .takeWhile { it <= java.time.LocalDate.parse(r.params["EndDate"] ?: today()) }.map { it.toString() }.toList()
            val daily = days.map { d -> val n = steps["${m.chiefId}/$d"] ?: 0
                mapOf("Date" to d, "Count" to n, "Distance" to (n * 0.7).toInt(), "CarbonReduction" to n * 0.7 * 0.000173, "WalkBurned" to n * 0.04) }
            val total = daily.sumOf { it["Count"] as Int }
            ok(mapOf("Data" to mapOf("Total" to total, "Avg" to if (days.isEmpty()) 0 else total / days.size, "Goal" to
                (m.preference.firstOrNull { it["Key"] == "daily_stepcount" }?.get("Value")?.toDoubleOrNull()?.toInt() ?: 5000), "Daily" to daily))) } },
        "api/datapoint/addinspectionreportdata" to { r -> signedIn(r) { m ->
            val json = r.json ?: return@signedIn error("no body")
            json.getAsJsonArray("SUB_DATA")?.forEach { sub -> labValues.getOrPut(m.chiefId) { java.util.Collections.synchronizedList(mutableListOf()) }
                .add(JsonObject().apply { add("HmcId", json.get("HMC_ID")); add("ExamDate", json.get("EXAM_DATE"))
                    listOf("SubjectCode" to "SUBJECT_CODE", "Results" to "RESULTS", "ResultsValue" to "RESULTS_VALUE", "ResultsIndicateThat" to "RESULTS_INDICATE_THAT")
                        .forEach { (to, from) -> sub.asJsonObject.get(from)?.let { add(to, it) } } }) }
            done() } },
        "api/datapoint/getinspectionreportsubhx" to { r -> signedIn(r) { m -> ok(mapOf("Data" to (labValues[m.chiefId] ?: listOf()).filter {
            it.get("SubjectCode")?.asString == r.params["SubjectCode"] && it.get("ExamDate").asString.take(10) in (r.params["StartDate"] ?: "")..(r.params["EndDate"] ?: "\uffff")
        }.sortedByDescending { it.get("ExamDate").asString })) } },
        "api/user/getbodyindex" to { r -> signedIn(r) { m ->
            fun lab(code: Int) = (labValues[m.chiefId] ?: listOf()).filter { it.get("SubjectCode")?.asString == "$code" }
                .maxByOrNull { it.get("ExamDate").asString }?.get("ResultsValue")?.asDouble ?: 0.0
            val weight = (readings["${m.chiefId}/bodymass"] ?: listOf()).maxByOrNull { it.get("DateTime").asString }?.get("BodyWeight")?.asDouble
            val day = today()
            ok(mapOf("Data" to mapOf("Height" to (m.profile.get("Height")?.asDouble ?: 0.0), "Weight" to (weight ?: m.profile.get("Weight")?.asDouble ?: 0.0),
                "Waistline" to (m.profile.get("Waistline")?.asDouble ?: 0.0), "EatingHabits" to (m.preference.firstOrNull { it["Key"] == "eating_habits" }?.get("Value")?.toIntOrNull() ?: 0),
                "EnergyBurned" to (readings["${m.chiefId}/workout"] ?: listOf()).filter { it.get("DateTime").asString.startsWith(day) }.sumOf { it.get("EnergyBurned").asDouble }.toInt(),
                "Calories" to dietSummary(m, day)["total_cal"]!!, "A1C" to lab(4010100), "TC" to lab(4010160), "TG" to lab(4010170)))) } },
        "api/datapoint/uploadusersleeps" to { r -> signedIn(r) { m -> r.json?.getAsJsonArray("DATA")?.forEach {
            sleeps.getOrPut(m.chiefId) { java.util.Collections.synchronizedList(mutableListOf()) }
                .add(it.asJsonObject.deepCopy().apply { add("DATA_SOURCE", r.json.get("SOURCE_ID")) }) }; done() } },
        "api/datapoint/getsleep" to { r -> signedIn(r) { m -> ok(mapOf("Data" to sleepsIn(m, r.params["Date"], r.params["Date"]))) } },
        "api/datapoint/getsleeplist" to { r -> signedIn(r) { m -> ok(mapOf("Data" to sleepsIn(m, r.params["StartDate"], r.params["EndDate"]))) } },
        "api/datapoint/getsleepsummary" to { r -> signedIn(r) { m -> ok(mapOf("Data" to sleepsIn(m, r.params["StartDate"], r.params["EndDate"]))) } },
        // rapid tests and AI consultant
        "api/chiefcloud/getrapidtestmissioninfo" to { r -> signedIn(r) { m -> ok(mapOf("Data" to (missions[m.chiefId] ?: mapOf("OrderNo" to "", "SurveyInfos" to listOf<String>(), "ProdCode" to "")))) } },
        "api/chiefcloud/resultlist" to { r -> signedIn(r) { m -> ok(rapidReports[m.chiefId] ?: listOf<Any>()) } },
        "api/data/aiChat" to ::aiChat,
        "api/data/aiAdvise" to ::aiAdvise,
        // member tab and devices: phone binding and points (the meters' readings go to the record tab's routes)
        "api/user/bindmobile" to { r -> signedIn(r) { m -> if (otps[r.params["OtpSId"]] != r.params["OtpToken"]) error("驗證碼錯誤")
            else { m.profile.addProperty("BoundMobile", r.params["Mobile"]); done() } } },
        "api/user/unbindmobile" to { r -> signedIn(r) { m -> m.profile.remove("BoundMobile"); done() } },
        "api/user/getpointsetting" to { _ -> ok(mapOf("Data" to pointSettings.map { (code, point) -> mapOf("PTCode" to code, "Point" to point) })) },
        "api/user/addpoint" to { r -> signedIn(r) { m -> val code = r.params["PTCode"] ?: ""
            m.points.add(mapOf("PTCode" to code, "Point" to 0, "TransTime" to java.time.Instant.now().toString().take(19) + "Z",
                "TransAmt" to "${pointSettings[code] ?: 0}", "TransDesc" to code)); done() } },
        "api/user/getpointbalance" to { r -> signedIn(r) { m -> ok(mapOf("Data" to mapOf("BP" to m.points.sumOf { it["TransAmt"].toString().toInt() } - m.redeems.sumOf { it["BP"] as Int }))) } },
        "api/user/getpointbplog" to { r -> signedIn(r) { m -> ok(mapOf("Data" to m.points.filter { "${it["TransTime"]}" in r.params["StartTime"]!!..r.params["EndTime"]!! })) } },
        "api/user/getpointredeemlog" to { r -> signedIn(r) { m -> ok(mapOf("Data" to m.redeems.filter { "${it["RedeemTime"]}" in r.params["StartTime"]!!..r.params["EndTime"]!! })) } },
        // member tab: the member's data sources in their priority order (its data_source preference)
        "api/user/getmds" to { r -> signedIn(r) { m -> ok(mapOf("Data" to (m.preference.firstOrNull { it["Key"] == "data_source" }?.get("Value")
            ?.let { JsonParser.parseString(it).asJsonArray.map { s -> mapOf("SourceId" to s.asString, "SourceName" to s.asString) } } ?: listOf()))) } },
        // community: friend requests, families I belong to (leave), members I care about (their
        // readings: the record tab's routes with FamilyCId)
        "api/social/RequestFriend" to { r -> signedIn(r) { m -> invited(r) { other -> other.friendRequests.add(m.chiefId); done() } } },
        "api/user/getjoinedfamilylist" to { r -> signedIn(r) { m -> ok(mapOf("Data" to members.values.filter { m.chiefId in it.family }.map { o ->
            mapOf("FamilySId" to o.chiefId, "OwnerNickname" to o.name, "OwnerSex" to o.sex, "Atts" to listOf<Any>()) })) } },
        "api/user/leavefamily" to { r -> signedIn(r) { m -> members.values.firstOrNull { it.chiefId == r.params["FamilySId"] }?.family?.remove(m.chiefId); done() } },
        "api/user/getfamilyview" to { r -> signedIn(r) { m -> ok(m.family.mapNotNull { id -> members.values.firstOrNull { it.chiefId == id } }.map { o ->
            val analysis = analyses[o.chiefId] ?: JsonObject()
            mapOf("ChiefId" to o.chiefId, "Nickname" to o.name, "Sex" to o.sex, "Data" to listOf("bla", "bla_lvl", "bmi", "bmi_lvl", "th", "th_lvl")
                .mapNotNull { key -> analysis.get(easyKeys[key])?.let { key to it.asString } }.toMap()) }) } },
        // community tab: the social page's counters and challenges
        "api/social/gethomeinfo4" to { r -> signedIn(r) { m -> ok(mapOf("Data" to mapOf("FriendReqtCnt" to m.friendRequests.size,
            "ChallengeReqtCnt" to 0, "Challenges" to challenges))) } },
        // telecare uploads (NTU): photos or videos with their category and note, kept by chief id
        // (newest first, filtered by media and image type, paged), the files served back by id
        "api/upload/NTUMedia" to { r ->
            val boundary = "--" + r.contentType.substringAfter("boundary=").trim('"')
            val parts = String(r.raw, Charsets.ISO_8859_1).split(boundary).drop(1).dropLast(1).map { part ->
                val (head, content) = part.removePrefix("\r\n").split("\r\n\r\n", limit = 2)
                Triple(Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: "", Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1),
                    content.removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)) }
            val field = parts.filter { it.second == null }.associate { it.first to it.third.toString(Charsets.UTF_8) }
            val files = parts.filter { it.second != null && it.third.isNotEmpty() }
            if (field["chief_id"].isNullOrEmpty() || files.isEmpty()) Reply(400, mapOf("success" to false, "message" to "請選擇檔案"))
            else { ntuMedia.add(0, mapOf("chief_id" to field["chief_id"]!!, "upload_date" to java.time.LocalDateTime.now().toString().take(19).replace('T', ' '),
                    "media_type" to (field["media_type"] ?: ""), "image_type" to (field["image_type"] ?: ""), "file_desc" to (field["file_desc"] ?: ""),
                    "image" to files.map { (_, name, bytes) -> "http://$host:${port(3000)}/api/data/NTUMediaFile?id=" + synchronized(ntuFiles) { ntuFiles.add(name!! to bytes); ntuFiles.size - 1 } }))
                ok(mapOf("success" to true, "message" to "上傳成功")) }
        },
        "api/data/getNTUImage" to { r -> val size = r.params["page_size"]?.toInt() ?: 10
            ok(mapOf("list" to ntuMedia.filter { m -> m["chief_id"] == r.params["chief_id"] && listOf("media_type", "image_type").all { r.params[it] == null || m[it] == r.params[it] } }
                .drop(((r.params["page"]?.toInt() ?: 1) - 1) * size).take(size).map { it - "chief_id" })) },
        "api/data/NTUMediaFile" to { r -> ntuFiles.getOrNull(r.params["id"]?.toInt() ?: -1)?.let { (name, bytes) ->
            ok(Raw(if (name.endsWith(".mp4")) "video/mp4" else "image/jpeg", bytes)) } ?: Reply(404, mapOf("Msg" to "no such file", "Debug" to "no such file")) },
        // community and rapid: a rapid mission's analysis (the member's latest analysis result, for the
        // services of the mission's order) becomes a report of the list; a report's result by UUID
        "api/chiefcloud/dataaanalysis" to { r -> signedIn(r) { m -> val mission = missions[m.chiefId]
            if (mission == null || mission.get("OrderNo")?.asString != r.json?.get("order_no")?.asString) error("查無此訂單")
            else { val uuid = UUID.randomUUID().toString(); rapidResults[uuid] = analyses[m.chiefId]?.deepCopy() ?: JsonObject()
                rapidReports.getOrPut(m.chiefId) { java.util.Collections.synchronizedList(mutableListOf()) }.add(0, mapOf("UUID" to uuid,
                    "EXECUTE_DATE" to java.time.LocalDateTime.now().toString().take(19).replace('T', ' '),
                    "GOODS_DET_INFO" to (mission.get("GOODS_DET_INFO")?.let { gson.fromJson(it, List::class.java) } ?: listOf<Any>())))
                (mission.getAsJsonArray("SurveyInfos") ?: com.google.gson.JsonArray().also { mission.add("SurveyInfos", it) }).add("DataaAnalysis"); done() } } },
        "api/chiefcloud/getresult" to { r -> rapidResults[r.params["UUID"]]?.let { ok(it) } ?: error("查無此報告") },
    ) + kinds.flatMap { kindRoutes(it) }
    /** Telecare (NTU) uploads, newest first, and their files (name, bytes) by index. */
    val ntuMedia = java.util.Collections.synchronizedList(mutableListOf<Map<String, Any>>())
    val ntuFiles = java.util.Collections.synchronizedList(mutableListOf<Pair<String, ByteArray>>())
    /** The official challenges the social page's banners show (SId, Name, BeginEventDT, BannerImage, BannerTextColor). */
    val challenges = java.util.Collections.synchronizedList(mutableListOf<Map<String, Any>>())
    /** Key and IV handed out by getencodingkey, by bearer token. */
    val encodingKeys = ConcurrentHashMap<String, Map<String, String>>()

    /** Points each kind of action earns (PTCode -> points). */
    val pointSettings = linkedMapOf("reg" to 100, "login_daily" to 5, "health_record_daily" to 10, "read_health_advice" to 5,
        "join_social" to 10, "step_hit_goal_daily" to 20, "emome_login_daily" to 10)


    // home tab: what each member sent to generateAiHead (with the image_url it makes and the
    // time it is done, done_at), by chief id; the uses each member has of each kind; how long a generation takes;
    // coach video URLs by "<gender>/<type_num>"
    val aiHeadRequests = ConcurrentHashMap<String, MutableList<JsonObject>>()
    val aiHeadUses = mapOf("serviceFace" to 3, "serviceClothes" to 10)
    var aiGenerateMillis = 0L
    val coachVideos = ConcurrentHashMap<String, String>()
    /** What each member asked the health manager's chatbot, in order, by chief id. */
    val keepTalks = ConcurrentHashMap<String, MutableList<String>>()
    /** The latest generation's status ("none", "started", "completed": then the member's avatar is its image) and the uses left. */
    private fun aiHeadStatus(chiefId: String): Map<String, Any> {
        val sent = aiHeadRequests[chiefId] ?: listOf<JsonObject>()
        val last = sent.lastOrNull()
        val status = when { last == null -> "none"; last.get("done_at").asLong > System.currentTimeMillis() -> "started"; else -> "completed" }
        if (status == "completed") members.values.firstOrNull { it.chiefId == chiefId }?.profile?.add("AIAvatarUrl", last!!.get("image_url"))
        return mapOf("status" to status, "image_url" to (last?.get("image_url")?.asString ?: ""),
            "serviceFace" to (aiHeadUses.getValue("serviceFace") - sent.count { it.get("workflow_type")?.asString == "face" }).toDouble(),
            "serviceClothes" to (aiHeadUses.getValue("serviceClothes") - sent.count { it.get("workflow_type")?.asString != "face" }).toDouble())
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
            fun latest(kind: String) = (readings["${m.chiefId}/$kind"] ?: listOf()).maxByOrNull { it.get("DateTime").asString }
            val bp = latest("bloodpressure"); val bs = latest("bloodglucose"); val hr = latest("heartrate"); val temp = latest("bodytemperature")
            fun time(reading: JsonObject?) = reading?.get("DateTime")?.asString ?: ""
            m.chiefId to mapOf("nick_name" to m.name, "pic" to "", "steps" to steps["${m.chiefId}/${today()}"], "steps_date" to "",
                "sp" to bp?.get("Sbp")?.asInt, "dp" to bp?.get("Dbp")?.asInt, "sp_date" to time(bp), "bs" to bs?.get("BloodGlucose")?.asInt, "bs_date" to time(bs),
                "hr" to hr?.get("Value")?.asInt, "hr_date" to time(hr), "temp" to temp?.get("Value")?.asDouble, "temp_date" to time(temp),
                "cal_date" to "", "spo2_date" to "", "sleep_date" to "")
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
        val acctType = json.get("AcctType")?.asInt ?: 1
        if ((acctType == 2 || acctType == 3) && otps[json.get("OtpSId")?.takeUnless { it.isJsonNull }?.asString] != json.get("OtpToken")?.takeUnless { it.isJsonNull }?.asString) return error("bad opt")
        val preference = json.getAsJsonArray("Preference")?.map { p ->
            mapOf("Key" to p.asJsonObject.get("Key").asString, "Value" to p.asJsonObject.get("Value").asString)
        } ?: listOf()
        members[acct] = Member("C${nextChiefId.getAndIncrement()}", acctType, acct,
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
        val sent = exchange.requestBody.readBytes()
        val body = sent.toString(Charsets.UTF_8)
        val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val isJson = contentType.contains("json")
        val request = Request(
            exchange.requestURI.path.trimStart('/'),
            decode(exchange.requestURI.rawQuery ?: "") + if (isJson || contentType.startsWith("multipart/")) mapOf() else decode(body),
            if (isJson && body.isNotBlank()) JsonParser.parseString(body).asJsonObject else null,
            exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer "), sent, contentType
        )
        val reply = routes[request.path]?.invoke(request) ?: Reply(404, mapOf("Msg" to "no such API", "Debug" to request.path))
        val raw = reply.body as? Raw
        val bytes = raw?.bytes ?: gson.toJson(reply.body).toByteArray()
        exchange.responseHeaders.add("Content-Type", raw?.contentType ?: "application/json; charset=utf-8")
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
        private val instance by lazy { ChiefServer(ports = mapOf(8110 to 0, 8111 to 0, 3000 to 0)).start() }

        /** One server per Robolectric sandbox (each loads this class anew; the system properties are the JVM's) on
         *  free loopback ports: each use points the app at it. */
        val local: ChiefServer get() = instance.pointAppHere()

        @JvmStatic
        fun main(args: Array<String>) {
            ChiefServer(args.getOrElse(0) { "127.0.0.1" }).start()
            println("backend stand-in on 8110, 8111, 3000")
        }
    }
}
