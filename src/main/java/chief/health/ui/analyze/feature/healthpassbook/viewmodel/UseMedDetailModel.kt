/*
 * Loads one detail record, keyed by the saved-state arguments "rec_seq" and "type" plus the stored
 * member's chief id, and exposes the record and a loading flag as StateFlows. getData builds the
 * request map, runs the repository call on the IO scheduler and toggles the loading flag around
 * it. It then stores the result and adds the subscription to the base class's compositeDisposable.
 */
package chief.health.ui.analyze.feature.healthpassbook.viewmodel

import android.app.Application

import androidx.lifecycle.SavedStateHandle

import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel

import dagger.hilt.android.lifecycle.HiltViewModel

import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class UseMedDetailModel @Inject constructor(
    val savedStateHandle: SavedStateHandle,
    val repository: RepositoryImp,
    val preferManager: PreferManager,
    val myApplication: Application
) : BaseViewModel(myApplication) {

    var typeStr = ""

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _data = MutableStateFlow<UseMedDetailRp.Data?>(null)
    val data: StateFlow<UseMedDetailRp.Data?> = _data

    private val _error = MutableStateFlow<Throwable?>(null)
    val error: StateFlow<Throwable?> = _error

    init {
        // The "type" argument must be present in saved state, or the `!!` throws while the view
        // model is being built.
        typeStr = savedStateHandle["type"]!!
    }

    fun getData() {
        val dataMap = HashMap<String, Any>()
        // Requires a stored member; if getMemberData returns null, the call throws before any
        // request starts.
        dataMap["chief_id"] = preferManager.getMemberData()!!.chiefId
        dataMap["rec_seq"] = savedStateHandle["rec_seq"]!!
        dataMap["type_id"] = savedStateHandle["type"]!!


        // The loading flag is set on subscribe and cleared in doFinally, so it ends up false on
        // both success and error. onError stores the failure in _error and leaves _data at its
        // previous value, null if nothing has loaded yet.
        repository
            .useMedDetail(dataMap).subscribeOn(Schedulers.io())
            .doOnSubscribe { _error.value = null; _isLoading.value = true }
            .doFinally { _isLoading.value = false }
            .subscribeBy(onError = { _error.value = it }, onSuccess = { _data.value = it })
            .addTo(compositeDisposable)
    }

    data class UseMedDetailRp(
        val CHIEF_ID: String,
        val DATA: List<Data>
    ) {
        data class Data(
            val HOSP_NAME: String,
            val TEST_DATE: String,
            val ICD_NAME: String,
            val NHI_CARD_SEQ: String,
            val DETAIL: List<Map<String, String>>
        )
    }
}
