/*
 * Family page state: getFamilyData3000 loads every family member's latest readings (one entry per
 * member id) into familyUiMemberDatas, with isLoading set while the request runs. The QR, join,
 * add-member and delete calls return Singles for the caller; a refused join or add fails with the
 * server's "Debug" text, as CommunityViewModel does for the social calls.
 */
package chief.health.ui.community.family.main.viewmodel

import android.app.Application
import chief.health.extension.createJsonBody
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.community.family.carei.data.FamilyRp
import chief.health.ui.community.family.data.FamilyMemberDataRp
import chief.health.ui.base.BaseViewModel
import chief.health.ui.community.family.main.data.FamilyMemberUiData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import retrofit2.Response

/**
 * Holds two StateFlows, the member list and a loading flag, and only getFamilyData3000 writes
 * them. getFamilyData3000 subscribes itself and ties the subscription to compositeDisposable, so
 * callers observe the flows rather than a Single. The other methods build a small parameter map
 * and return the repository's Single without subscribing. joinFamily and newFamilyMember pass the
 * raw Response through checkResponse, which turns a non-success status into an error.
 */
class FamilyViewModel(val repository: RepositoryImp, val preferManager: PreferManager, myApplication: Application) : BaseViewModel(myApplication) {

    /**
     * Starts empty and is replaced whole on each success; a failed load leaves the previous list
     * in place.
     */
    private val _familyUiMemberDatas = MutableStateFlow<List<FamilyMemberUiData>>(emptyList())
    val familyUiMemberDatas: StateFlow<List<FamilyMemberUiData>> = _familyUiMemberDatas.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    fun getFamilyData3000() {
        val body = JsonObject().apply {
            // getMemberData()!! throws in the caller's thread if no member data is stored, before
            // any request is made.
            addProperty("chief_id", preferManager.getMemberData()!!.chiefId)
        }
        // Each (memberId, rp) pair of the result becomes one FamilyMemberUiData holding the id,
        // nick_name, pic, the whole rp and its itemOrder. The list keeps the result's iteration
        // order. An error only clears isLoading through doFinally.
        repository.getFamilyData3000(body.toString().createJsonBody())
            .map { data ->
                data.map { (memberId, rp) -> FamilyMemberUiData(memberId, rp.nick_name, rp.pic, rp, rp.itemOrder) }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { _isLoading.value = true }
            .doFinally { _isLoading.value = false }
            .subscribeBy(
                onSuccess = { _familyUiMemberDatas.value = it },
                onError = { }
            )
            .addTo(compositeDisposable)
    }

    /**
     * Both sizes are sent as decimal strings; for example, width 300 is sent as "300".
     */
    fun getFamilyQrBase64(width: Int, height: Int): Single<String> {
        val params = HashMap<String, String>()
        params["Width"] = width.toString()
        params["Height"] = height.toString()
        return repository.getfamilyqrcodeBase64(params)
    }

    /**
     * The code goes out as InviteCode. The Single fails with the server's message when
     * checkResponse throws inside map.
     */
    fun joinFamily(code: String): Single<Boolean> {
        return repository.joinFamily(hashMapOf("InviteCode" to code)).map(::checkResponse)
    }

    fun newFamilyMember(code: String): Single<Boolean> {
        return repository.NewFamilyMember(hashMapOf("InviteCode" to code)).map(::checkResponse)
    }

    /**
     * FamilySId names the family and FamilyCId names the member removed. IcareFg passes its own
     * chiefId plus -01 as FamilySId.
     */
    fun deleteMember(familySId: String, memberId: String): Single<Boolean> {
        return repository.removefamilymember(hashMapOf("FamilySId" to familySId, "FamilyCId" to memberId))
    }

    /** The families this member belongs to (關心我的). */
    fun getJoinedFamilies(): Single<List<FamilyRp>> = repository.getjoinedfamilylist()

    /**
     * Only the family id is sent; the result is the server's Boolean, with no checkResponse step.
     */
    fun leaveFamily(familySId: String): Single<Boolean> = repository.leavefamily(hashMapOf("FamilySId" to familySId))

    /** The members this member's family cares about (我關心的), with their health scores. */
    fun getFamilyView(): Single<List<FamilyMemberDataRp>> = repository.getfamilyview(HashMap())

    /**
     * Returns true for any 2xx status. Otherwise the error body is parsed as a JSON object, and
     * its Debug value becomes the exception message. A missing Debug key gives the message "null".
     */
    private fun checkResponse(it: Response<Map<String, Any>>): Boolean {
        if (it.isSuccessful) return true
        val errorMap: Map<String, Any> = Gson().fromJson(it.errorBody()?.string(), object : TypeToken<Map<String, Any>>() {}.type)
        throw Exception(errorMap["Debug"].toString())
    }
}
