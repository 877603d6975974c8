/*
 * Keeps the community screen's state in one StateFlow, filled from three sources: a cached social
 * index in the local database, a challenge summary fetched only for members flagged isChtUser, and
 * name, avatar and point values passed in by the caller. On creation it starts both network loads
 * and subscribes to the database. A social index saved by getHomeinfo4 therefore reaches the
 * banners through that database subscription, not directly. Invite, QR and challenge calls return
 * Single values for the caller to subscribe to. Every subscription made here is added to
 * compositeDisposable.
 */
package chief.health.ui.community.social.viewmodel

import android.app.Application
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.room.data.ApiRecordTable
import chief.health.room.database.DB
import chief.health.ui.auth.data.MemberRp
import chief.health.ui.base.BaseViewModel
import chief.health.ui.community.social.data.ChtChallengeSummaryListRp
import chief.health.ui.community.social.data.SocialIndexRp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class CommunityViewModel(val repository: RepositoryImp, val preferManager: PreferManager, val db: DB,      myApplication: Application) : BaseViewModel(myApplication) {

    companion object {
        /**
         * This key is joined with the member's ChiefId to build the record id, and getHomeinfo4
         * and the init observer must build the same id to meet.
         */
        const val api_getSocialIndex = "api_getSocialIndex"
    }

    /**
     * Each change goes through _uiState.update with copy, so fields not named keep their current
     * values.
     */
    data class CommunityUiState(
        val banners: MutableList<SocialIndexRp.Challenges> = ArrayList(),
        val headUrl: String? = null,
        val point: String = "",
        val name: String = "",
        val chtChallengeSummaryListData: ChtChallengeSummaryListRp.ChtChallengeSummaryListData? = null,
    )

    private val _uiState = MutableStateFlow(CommunityUiState())
    val uiState: StateFlow<CommunityUiState> = _uiState.asStateFlow()

    /**
     * Member data must already be stored, since every getMemberData()!! here throws on null. The
     * one-hour window below is computed once, when the view model is created.
     */
    init {
        getChtChallengeSummaryList()
        getHomeinfo4()
        // Banners follow the cached social index records from the last hour
        db.apiRecordDao()
            .observe(ApiRecordTable.createId(preferManager.getMemberData()!!.ChiefId, api_getSocialIndex), System.currentTimeMillis() - 60L * 60L * 1000L)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    if (it.size > 0) {
                        // Only the first returned record is parsed; if its Challenges is null, the
                        // banners keep their previous list.
                        val chair = Gson().fromJson<SocialIndexRp>(it[0].json, SocialIndexRp::class.java)
                        chair.challenges?.let { challenges ->
                            _uiState.update { state -> state.copy(banners = challenges) }
                        }
                    }
                },
                onError = { }
            )
            .addTo(compositeDisposable)
    }

    /**
     * Only name and avatar change here; point is set separately through updatePoint.
     */
    fun updateMemberInfo(memberInfo: MemberRp) {
        _uiState.update { currentState ->
            currentState.copy(
                name = memberInfo.nickname,
                headUrl = memberInfo.AIAvatarUrl
            )
        }
    }

    fun updatePoint(point: String) {
        _uiState.update { it.copy(point = point) }
    }

    /**
     * getChtChallengeSummaryList fills this again, but only for CHT members.
     */
    fun clearChtChallengeSummaryListData() {
        _uiState.update { it.copy(chtChallengeSummaryListData = null) }
    }

    fun getChtChallengeSummaryList() {
        // For other members no request is made, so chtChallengeSummaryListData stays as it was.
        if (preferManager.getMemberData()!!.isChtUser) {
            repository.getChtChallengeSummaryList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onSuccess = {
                        _uiState.update { currentState ->
                            currentState.copy(chtChallengeSummaryListData = it)
                        }
                    },
                    onError = { }
                )
                .addTo(compositeDisposable)
        }
    }

    // Fetches and caches the social index unless a record from the last hour exists
    fun getHomeinfo4() {
        val id = ApiRecordTable.createId(preferManager.getMemberData()!!.ChiefId, api_getSocialIndex)
        // 60 * 60 * 1000 = 3,600,000 ms, one hour. It fits in Int before being subtracted from the
        // Long time.
        val time = System.currentTimeMillis() - 60 * 60 * 1000
        db.apiRecordDao().checkExist(id, time)
            .flatMap {
                // An empty list means no fresh record, so the response is stored as Gson JSON
                // under the shared id. Single.just(1L) gives the other branch the same Long type,
                // and neither result is used.
                if (it.isEmpty()) {
                    repository.getSocialIndex().flatMap {
                        db.apiRecordDao().insert(
                            ApiRecordTable(
                                id = ApiRecordTable.createId(preferManager.getMemberData()!!.ChiefId, api_getSocialIndex),
                                json = Gson().toJson(it)
                            )
                        )
                    }
                } else Single.just(1L)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { }, onError = { }
            )
            .addTo(compositeDisposable)
    }

    /**
     * The result is neither cached nor written to the database, so it does not update the banners.
     */
    fun getSocialIndex() = repository.getSocialIndex()

    /**
     * Sizes are sent as decimal strings: 300 becomes "300".
     */
    fun getSocialQrBase64(width: Int, height: Int): Single<String> {
        val params = mutableMapOf<String, String>()
        params["Width"] = width.toString()
        params["Height"] = height.toString()
        return repository.getSocialQrBase64(params)
    }

    fun requestSocialFriend(code: String): Single<Boolean> {
        val params = mutableMapOf<String, String>()
        params["InviteCode"] = code
        // A failed response's error body is parsed as a JSON map, and its "Debug" value becomes
        // the exception message delivered to the subscriber's onError. A body without "Debug"
        // gives the message "null".
        return repository.requestSocialFriend(params).map {
            if (it.isSuccessful) {
                true
            } else {
                val errorMap: Map<String, Any> = Gson().fromJson(it.errorBody()?.string(), object : TypeToken<Map<String, Any>>() {}.type)
                throw Exception(errorMap["Debug"].toString())
            }
        }
    }

    fun participatechallenge(code: String): Single<Boolean> {
        val params = mutableMapOf<String, String>()
        params["ChallengeSId"] = code
        // Errors follow the same path as requestSocialFriend, keyed here by ChallengeSId.
        return repository.participatechallenge(params).map {
            if (it.isSuccessful) {
                true
            } else {
                val errorMap: Map<String, Any> = Gson().fromJson(it.errorBody()?.string(), object : TypeToken<Map<String, Any>>() {}.type)
                throw Exception(errorMap["Debug"].toString())
            }
        }
    }

    fun joinchalteam(code: String): Single<Boolean> {
        val params = mutableMapOf<String, String>()
        params["Data"] = code
        // The same error handling applies, with the code sent under "Data".
        return repository.joinChalTeam(params).map {
            if (it.isSuccessful) true
            else {
                val errorMap: Map<String, Any> = Gson().fromJson(it.errorBody()?.string(), object : TypeToken<Map<String, Any>>() {}.type)
                throw Exception(errorMap["Debug"].toString())
            }
        }
    }
}
