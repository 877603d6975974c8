/*
 * Loads one health analysis report and exposes it to the UI as two flows: the report data and a
 * loading flag. getReport builds a request from the stored member id, fetches it through the
 * repository on the IO scheduler, copies a type-specific field into latest_score, and publishes
 * the result. The loading flag is set when the request starts and cleared when it ends, whatever
 * the outcome.
 */
package chief.health.ui.analyze.feature.healthanalyze

import android.app.Application
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.analyze.feature.healthanalyze.data.AnalyzeDetailRp
import chief.health.ui.base.BaseViewModel
import com.google.gson.JsonObject
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AnalyzeDetailModel(
    val repository: RepositoryImp,
    val preferManager: PreferManager,
    val myApplication: Application,
) : BaseViewModel(myApplication) {
    /**
     * Stays null until the first successful getReport; a failed call leaves the previous value
     * unchanged.
     */
    private val _detailData = MutableStateFlow<AnalyzeDetailRp?>(null)
    val detailData: StateFlow<AnalyzeDetailRp?> = _detailData

    /**
     * Starts true so the screen shows loading before getReport is ever called.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading


    fun getReport(analysis_type: String) {
        val requestBody = JsonObject().apply {
            addProperty("chief_id", preferManager.getMemberData()!!.chiefId)
            addProperty("analysis_type", analysis_type)
            addProperty("days", "90")
        }

        // getMemberData() must return member data here, or the !! throws NullPointerException
        // before any request is sent; days is always the string "90".
        val request = HashMap<String, String>()
        request["chief_id"] = preferManager.getMemberData()!!.chiefId
        request["analysis_type"] = analysis_type
        request["days"] = "90"

        // Nothing runs until subscribeBy below subscribes to this chain.
        val response = repository.getAnalyzeDetail(request)
            .map {
                // Lets callers read one field for every type, e.g. for "METABOLIC_AGE"
                // latest_score becomes data.age; other types keep latest_score as received, and
                // the response object is changed in place.
                when (analysis_type) {
                    "IDEAL_WEIGHT" -> {
                        it.data.latest_score = it.data.weight
                    }

                    "METABOLIC_AGE" -> {
                        it.data.latest_score = it.data.age.toFloat()
                    }

                    "RECOMMENDED_STEPS" -> {
                        it.data.latest_score = it.data.today_steps.toFloat()
                    }
                }
                it
            }
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                // Sets the flag back to true when getReport is called again.
                _isLoading.value = true
            }
            .doFinally {
                // doFinally runs after success, error or disposal, so the flag is always cleared.
                _isLoading.value = false
            }

        // Only success updates detailData; the subscription is added to the inherited
        // compositeDisposable.
        response.subscribeBy(onError = {

        }, onSuccess = {
            _detailData.value = it
        }).addTo(compositeDisposable)

    }
}
