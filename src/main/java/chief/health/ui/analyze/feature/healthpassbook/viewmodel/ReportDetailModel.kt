/*
 * Loads one report's detail for the current member and exposes it together with a loading flag.
 * getData builds its request from the stored chief id and the "rec_seq" saved-state argument. It
 * runs the call on the io scheduler and raises isLoading while the call is active. It then writes
 * the result into data. The subscription is added to compositeDisposable.
 */
package chief.health.ui.analyze.feature.healthpassbook.viewmodel

import android.app.Application
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.SavedStateHandle
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ReportDetailModel(val savedStateHandle: SavedStateHandle,val repository: RepositoryImp, val preferManager: PreferManager, val myApplication: Application) : BaseViewModel(
    myApplication
) {
    private val _isLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean>
        get() = _isLoading

    private val _data: MutableStateFlow<ReportDetailRp.Data?> = MutableStateFlow(null)
    val data: StateFlow<ReportDetailRp.Data?>
        get() = _data

    private val _error: MutableStateFlow<Throwable?> = MutableStateFlow(null)
    val error: StateFlow<Throwable?>
        get() = _error

    data class ReportDetailRp(
        val DATA: List<Data>
    ) {
        data class Data(
            val HOSP_NAME: String,
            val TEST_DATE: String,
            val ORDER_NAME: String,
            val REPORT_CONTENT: String,
            val REFERENCE_RANGE: String,
            val COLOR: String,
        ) {
            /**
             * A COLOR of exactly "-" gives grey (0xFF525252). Any other value gives red
             * (0xFFFF0004).
             */
            val color: Color get() =
                if ("-" != COLOR) Color(0xFFFF0004) else Color(0xFF525252)
        }
    }

    fun getData(){
        val paramsMap = HashMap<String, Any>()
        paramsMap["chief_id"] = preferManager.memberData!!.chiefId
        // Throws if the screen was opened without a "rec_seq" argument.
        paramsMap["rec_seq"] = savedStateHandle.get<Any>("rec_seq")!!
        // doOnSubscribe and doFinally bracket the call, so isLoading returns to false on success,
        // error or disposal.
        repository.mhbReportDetail(paramsMap)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { _error.value = null; _isLoading.value = true }
            .doFinally { _isLoading.value = false }
            .subscribeBy(
                onSuccess = {
                    _data.value = it
                },
                onError = { _error.value = it },
            )
            .addTo(compositeDisposable)
    }

}
