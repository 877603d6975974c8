/*
 * Holds the UI state for an email sign-up form and a challenge-summary lookup, and exposes both
 * through StateFlows that a screen collects. sendSign checks the email and the consent flag, then
 * builds a JSON body with the member's chief id, the suffixed email and a UTC registration time.
 * It posts that body through the repository on the IO scheduler; the loading flag brackets the
 * call, and success raises isChtSignSuccessShow. Both validation errors and network errors reach
 * the screen through showAlert in messageUiState. checkSportActivity fills chtSportActivityData
 * only for members flagged isChtUser, and every subscription is added to compositeDisposable.
 */
package chief.health.ui.dashboard.uidashboard.viewmodel

import android.app.Application
import chief.health.extension.createJsonBody
import chief.health.manager.DateTimeManager
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel
import chief.health.ui.common.data.MessageUiState
import chief.health.ui.community.social.data.ChtChallengeSummaryListRp
import com.google.gson.JsonObject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.SimpleDateFormat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ChtModel(
    val repository: RepositoryImp,
    val preferManager: PreferManager,
    val myApplication: Application
) : BaseViewModel(myApplication) {


    private val _messageUiState = MutableStateFlow(MessageUiState())
    val messageUiState: StateFlow<MessageUiState> = _messageUiState.asStateFlow()

    /**
     * Starts true, and only sendSign's subscribe and finally hooks change it, so it reads true
     * until the first sign request ends.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading

    val isChtSignSuccessShow = MutableStateFlow(false)

    val _chtSportActivityData = MutableStateFlow<ChtChallengeSummaryListRp.ChtChallengeSummaryListData?>(null)

    val chtSportActivityData: StateFlow<ChtChallengeSummaryListRp.ChtChallengeSummaryListData?> = _chtSportActivityData

    /**
     * Despite its name, this holds the epoch milliseconds of the latest sign attempt, set before
     * the request is sent.
     */
    val signTimeString = MutableStateFlow(0L)

    /**
     * The same instant as signTimeString, formatted with the same pattern for display.
     */
    var displayTimeString = ""

    fun sendSign(email: String, isCheck: Boolean) {
        // The empty-email check runs before the consent check, and each one returns before any
        // request is built.
        if (email.isEmpty()) {
            showAlert(message = "請填寫email")
            return
        }

        if (!isCheck) {
            showAlert(message = "請勾選同意")
            return
        }

        val jsonObject = JsonObject()

        // The !! throws if memberData is null, so this must run only after member data has been
        // stored.
        jsonObject.addProperty("chief_id", preferManager.memberData!!.chiefId)
        jsonObject.addProperty("email", "$email@partner.example")
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // The timestamp is taken once and reused for the display string and the request body, so
        // the two always match.
        signTimeString.value = System.currentTimeMillis()
        displayTimeString = DateTimeManager.getTimeString(signTimeString.value, "yyyy-MM-dd HH:mm:ss")

        val currentTimeString = simpleDateFormat.format(signTimeString.value)
        // The local wall-clock string is reparsed and converted to a UTC string in the ISO-like
        // pattern with a literal Z.
        jsonObject.addProperty(
            "register_time",
            DateTimeManager.localToUTC(currentTimeString,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd'T'HH:mm:ss'Z'")
        )
            val jsonRequest: HashMap<Any, Any> = HashMap()

            repository.chtEmailSign(jsonObject.toString().createJsonBody())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    _isLoading.value = true
                }.doFinally {
                    _isLoading.value = false
                }
                .subscribeBy(
                    onError = {
                        showAlert(message = "${it.message}")
                    },
                    onSuccess = {
                        isChtSignSuccessShow.value = true
                    }
                ).addTo(compositeDisposable)


    }

    /**
     * The title defaults to the fixed string, so most callers pass only a message.
     */
    fun showAlert(title: String = "提示訊息", message: String) {
        _messageUiState.update { currentState ->
            currentState.copy(
                showAlert = true,
                alertTitle = title,
                alertMessage = message
            )
        }
    }

    /**
     * Only the visibility flag is cleared; the last title and message stay in the state.
     */
    fun hideAlert() {
        _messageUiState.update { currentState ->
            currentState.copy(
                showAlert = false,
            )
        }
    }

    fun checkSportActivity() {
        // Non-flagged members never trigger a request, and onError ignores failures, so the flow
        // keeps its previous value, which starts as null.
        if (preferManager.memberData!!.isChtUser) {
            repository.getChtChallengeSummaryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                    },
                    onSuccess = {
                        _chtSportActivityData.value = it
                    }
                ).addTo(compositeDisposable)
        }
    }


}
