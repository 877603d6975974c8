/*
 * Holds the data for a member registration request and turns it into a JSON request body. Callers
 * usually start from generate, which sets the login type, account and password and fills in
 * default preferences. Attributes and preferences can then be added or replaced through the two
 * add methods. toJson maps the fields to capitalized JSON keys, and toRequestbody wraps that JSON
 * as the HTTP body.
 */
package chief.health.ui.auth.data

import chief.health.extension.createJsonBody
import chief.health.ui.member.setting.recordpriority.data.MdsDataRp
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.Serializable
import java.util.Calendar
import okhttp3.RequestBody

/**
 * 註冊資料
 */
class RegisterMemberData(
    var AcctType: Int, //登入方式
    var acct: String, //使用者帳號
    var pwd: String, //使用者密碼
    var Nickname: String = "", //暱稱
    var Sex: Int = 2, //性別
    var OtpSId: String? = null, //手機驗證碼識別
    var OtpToken: String? = null, //手機驗證碼
    var Atts: MutableList<AttsData> = mutableListOf(), //attribute 值
    var Preference: MutableList<PreferenceData> = mutableListOf(),
    var regCode: String = "" //推薦碼
) : Serializable {

    /**
     * [code] attribute服務值
     * [attName] attribute名稱
     * [attCont] attribute 值
     */
    fun addAtts(code: String, attName: String, attCont: String) {
        // If an entry with the same code already exists, only its attCont is overwritten and its
        // attName is kept. Otherwise a new entry is appended, so codes stay unique as long as
        // entries go through this method.
        for (att in Atts) {
            if (att.code == code) {
                att.attCont = attCont
                return
            }
        }
        Atts.add(AttsData(code = code, attName = attName, attCont = attCont))

    }

    /**
     * Works like addAtts but matches on key: a repeated key replaces the value in place, and the
     * list keeps the order in which keys were first added.
     */
    fun addPreferenceData(key: String, value: String) {
        for (preferenceData in Preference) {
            if (preferenceData.key == key) {
                preferenceData.value = value
                return
            }
        }

        Preference.add(PreferenceData(key = key, value = value))
    }

    fun toJson(): JsonObject {
        val jsonObject = JsonObject()
        // The OTP id and token are sent only for account types 2 and 3, and are left out for other
        // types even if set. For these two types, Gson's addProperty writes a null value as JSON
        // null.
        if (AcctType == AcctData.ACCTYPE_EMAIL || AcctType == AcctData.ACCTYPE_PHONE) {
            jsonObject.addProperty("OtpSId", OtpSId)
            jsonObject.addProperty("OtpToken", OtpToken)
        }
        jsonObject.addProperty("AcctType", AcctType)
        jsonObject.addProperty("Acct", acct)
        jsonObject.addProperty("Pwd", pwd)
        jsonObject.addProperty("Nickname", Nickname)
        jsonObject.addProperty("Sex", Sex)

        // An empty referral code leaves the RegCode key out entirely instead of sending an empty
        // string.
        if (regCode.isNotEmpty()) {
            jsonObject.addProperty("RegCode", regCode)
        }

        val attsJsonArray = JsonArray()

        val preferenceJsonArray = JsonArray()
        // Each preference becomes its own object with Key and Value, in list order. The inner
        // jsonObject is a new local, so the outer request object is unchanged until the array is
        // attached below.
        for (preferenceData in Preference) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("Key", preferenceData.key)
            jsonObject.addProperty("Value", preferenceData.value.toString())
            preferenceJsonArray.add(jsonObject)
        }
        jsonObject.add("Preference", preferenceJsonArray)
        return jsonObject
    }

    /**
     * Rebuilds the JSON on every call, so changes made to the fields after one call appear in the
     * next body.
     */
    fun toRequestbody(): RequestBody {
        val jsonObject = toJson()
        val bodyStr = jsonObject.toString()
        return bodyStr.createJsonBody()
    }

    companion object {

        /**
         * 產生註冊資料
         * @param account 註冊帳號
         * @param pwd 註冊密碼
         * @param login_by 註冊方式
         */
        fun generate(
            account: String,
            pwd: String,
            login_by: Int
        ): RegisterMemberData {
            // Only account, password and type come from the caller. Nickname, Sex, the OTP fields
            // and regCode keep their constructor defaults.
            val registerMemberData =
                RegisterMemberData(
                    AcctType = login_by,
                    acct = account,
                    pwd = pwd
                )
            registerMemberData.apply {
                //裝置目前的時區
                val tzName = Calendar.getInstance().timeZone.id
                addPreferenceData("timezone_tz", tzName)

                //簡單模式預設關閉【Y】【N】
                addPreferenceData("isEasyModeOn", "N")

                val mdsSource: MutableList<MdsDataRp> = mutableListOf()
                //Google Fit
                mdsSource.add(MdsDataRp("Google Fit"))
                //HealthKit
                mdsSource.add(MdsDataRp("HealthKit"))
                //GARMIN
                mdsSource.add(MdsDataRp("GARMIN"))
                //Chief
                mdsSource.add(MdsDataRp("Chief"))
                //是方i健康
                mdsSource.add(MdsDataRp("是方i健康"))


                // Builds an array literal as a string: each sourceId is wrapped in double quotes
                // and joined with commas, so ids a and b give ["a","b"].
                var dataSource = ""
                mdsSource.forEachIndexed { index, value ->
                    if (index > 0) {
                        dataSource += ","
                    }
                    dataSource += "\"${value.sourceId}\""
                }
                //原始資料來源
                addPreferenceData("data_source", "[${dataSource}]")
                //是否需填寫健康資料
                addPreferenceData("isNeedFilledHealthData", "Y")
            }
            return registerMemberData
        }
    }
}
