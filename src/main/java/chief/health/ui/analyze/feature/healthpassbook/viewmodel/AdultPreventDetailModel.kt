/*
 * Loads one adult preventive care detail record and exposes it, with a loading flag, to the UI.
 * getData builds the request from the signed-in member's chief id and the test_date and hosp_name
 * route arguments. It runs the call on the IO scheduler and publishes the response into data.
 * isLoading is true from subscription until the call ends, whether it succeeds or fails.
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

class AdultPreventDetailModel(
    val savedStateHandle: SavedStateHandle,
    val repository: RepositoryImp,
    val preferManager: PreferManager,
    val myApplication: Application
): BaseViewModel(myApplication) {

    /**
     * Set by doOnSubscribe and cleared in doFinally, so it drops back to false on success and on
     * error alike.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    /**
     * Stays null until the first successful response. Errors are ignored, so a failed call leaves
     * the previous value in place.
     */
    private val _data = MutableStateFlow<AdultPreventDetailRp?>(null)
    val data: StateFlow<AdultPreventDetailRp?> = _data
    private val _error = MutableStateFlow<Throwable?>(null)
    val error: StateFlow<Throwable?> = _error

    data class AdultPreventDetailRp(
        val TEST_DATE : String,
        val HOSP_NAME : String,
        val DATA : List<Data>
    ){
        data class Data(
            val ORDER_NAME : String,
            val REPORT_CONTENT : String,
            val COLOR : String
        ){
            // red when a color flag is set, gray for "-"
            val color: Color
                get() = if (COLOR != "-") Color(0xFFFF0004) else Color(0xFF525252)
        }
    }

    /**
     * memberData must be set and both route arguments must be present, because the !! calls throw
     * before any request is sent.
     */
    fun getData() {
        repository.adultPreventDetail(hashMapOf<String, Any>().apply {
            put("chief_id", preferManager.memberData!!.chiefId)
            put("r_type", "r10")
            put("test_date", savedStateHandle.get<Any>("test_date")!!)
            put("hosp_name", savedStateHandle.get<Any>("hosp_name")!!)
        })
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { _error.value = null; _isLoading.value = true }
            .doFinally { _isLoading.value = false }
            .subscribeBy(onError = { _error.value = it }, onSuccess = {
                it.also { _data.value = it }
            })
            .addTo(compositeDisposable)
    }
}
