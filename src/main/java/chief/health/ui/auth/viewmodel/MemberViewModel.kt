/*
 * The member's own account: fetch the member record, save its profile (mod), save preference
 * items (goals, habits, record tabs and sources, the rapid-test order no.), add a registration
 * code, change the password, delete the account, unlink Hami Point and end the session's token.
 * Every save also updates the member stored in PreferManager, which the screens read back.
 */
package chief.health.ui.auth.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import chief.health.extension.createJsonBody
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.auth.data.MemberRp
import chief.health.ui.auth.data.PreferenceData
import chief.health.ui.base.BaseViewModel
import chief.health.ui.member.setting.recordpriority.data.MdsDataRp
import chief.health.ui.member.taborder.data.TabItem
import chief.health.ui.rapid.data.RapidMissionInfoRp
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

/**
 * Each call returns a Single that does nothing until the caller subscribes; the caller picks the
 * threads.
 */
class MemberViewModel(val repository: RepositoryImp, val preferManager: PreferManager, myApplication: Application) : BaseViewModel(myApplication) {

    /**
     * A mutable flag that screens read and set; it starts false and nothing in this class reads
     * it.
     */
    private val addRegModeOn = MutableLiveData(false)

    fun isAddRegModeOn(): MutableLiveData<Boolean> = addRegModeOn

    fun getMemberInfo(containsHeadshot: Boolean): Single<MemberRp> {
        val params = HashMap<String, String>()
        // Sent as the text "true" or "false".
        params["ContainsHeadshot"] = "$containsHeadshot"
        // Preferences are always requested, because MemberRp reads its flags, targets and tabs
        // from them.
        params["ContainsPreference"] = "true"
        return repository.getMemberInfo(params)
    }

    fun saveMemberInfo(memberRp: MemberRp): Single<Boolean> {
        // The stored member is replaced only after the server call succeeds, and the Single then
        // yields setMemberData's result.
        return repository.saveMemberInfo(Gson().toJson(memberRp).createJsonBody())
            .flatMap { preferManager.setMemberData(memberRp) }
    }

    //更新偏好設定：送出並寫回本機會員資料
    private fun savePreferences(vararg items: Pair<String, String>): Single<Boolean> {
        // A stored member must exist; the saved items are applied to it as well as sent.
        val member = preferManager.getMemberData()!!
        val array = JsonArray()
        // Each pair goes into the local member and the request array in the same order; a repeated
        // key leaves the last value locally but sends both entries.
        items.forEach { (key, value) ->
            member.addPreferenceData(key, value)
            array.add(JsonObject().apply {
                addProperty("Key", key)
                addProperty("Value", value)
            })
        }
        val body = JsonObject().apply { add("Preference", array) }
        return repository.updatepreferences(body.toString().createJsonBody())
            .flatMap { preferManager.setMemberData(member) }
    }

    fun saveActivityLevel(level: String) = savePreferences(PreferenceData.activity_level to level)

    fun saveFoodType(type: String) = savePreferences(PreferenceData.eating_habits to type)

    fun saveRecordPriority(list: List<MdsDataRp>) =
        savePreferences(PreferenceData.data_source to Gson().toJson(list.map { it.sourceId }))

    /**
     * The whole TabItem list is stored as JSON, in the form MemberRp.getTabs reads back.
     */
    fun saveTabOrder(list: List<TabItem>) = savePreferences(PreferenceData.visible_records to Gson().toJson(list))

    fun saveTargetWeight(weight: String) = savePreferences(PreferenceData.targetWeight to weight)

    /**
     * All five targets go in one request; an empty value makes MemberRp's getters fall back to
     * their defaults.
     */
    fun saveTargets(step: String, exerciseMinute: String, distance: String, cal: String, water: String) =
        savePreferences(
            PreferenceData.daily_stepcount to step,
            PreferenceData.targetExerciseMinute to exerciseMinute,
            PreferenceData.targetDistance to distance,
            PreferenceData.targetEnergyBurn to cal,
            PreferenceData.targetWater to water
        )

    fun putRapidFillOrderNoToPreference(data: RapidMissionInfoRp) =
        savePreferences(PreferenceData.custom_rapid_fill_health_report_order_no to data.orderNo)

    //登出前清除伺服器上的推播 token
    fun clearFcmTokenFromPreference() = savePreferences(PreferenceData.FCM_Token to "")

    fun launchRegCode(code: String): Single<Boolean> {
        val body = JsonObject().apply {
            add("RegCodes", JsonArray().apply { add(code) })
        }
        // checkResponse turns a failed response into an exception, so the Single errors instead of
        // giving false.
        return repository.LaunchRegCodes(body.toString().createJsonBody()).map(::checkResponse)
    }

    fun chgPwd(oldPwd: String, newPwd: String): Single<Boolean> {
        val map = HashMap<String, String>()
        map["OldPwd"] = oldPwd
        map["NewPwd"] = newPwd
        return repository.chgpwd(map)
    }

    fun unReg(): Single<Boolean> {
        val map = HashMap<String, String>()
        // The account to delete is the stored member's ChiefId.
        map["ChiefId"] = preferManager.getMemberData()!!.chiefId
        return repository.unreg(map).map(::checkResponse)
    }

    fun unbindHamiAccount(): Single<Boolean> = repository.unbindHamiAccount()

    fun logoutToken(): Single<Boolean> {
        val body = JsonObject().apply {
            // The current user token is sent in a JSON body under "token".
            addProperty("token", preferManager.getUserToken())
        }
        return repository.logoutToken(body.toString().createJsonBody())
    }

    private fun checkResponse(it: Response<Map<String, Any>>): Boolean {
        if (it.isSuccessful) return true
        // The error body is parsed as a map, and its Debug entry becomes the message; a missing
        // entry gives the text "null".
        val errorMap: Map<String, Any> = Gson().fromJson(it.errorBody()?.string(), object : TypeToken<Map<String, Any>>() {}.type)
        throw Exception(errorMap["Debug"].toString())
    }
}
