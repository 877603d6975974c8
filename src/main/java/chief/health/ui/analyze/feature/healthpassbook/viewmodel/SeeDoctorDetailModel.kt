/*
 * Loads the detail of one visit record and publishes a loading flag and the result through
 * read-only StateFlows. The record key comes from the saved state and the member id from stored
 * member data. getData runs the request on the io scheduler. Construction requires "doctor_type"
 * in the saved state, and getData requires saved member data.
 */
package chief.health.ui.analyze.feature.healthpassbook.viewmodel

import android.app.Application
import android.util.Log

import androidx.lifecycle.SavedStateHandle

import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel

import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SeeDoctorDetailModel(
    val savedStateHandle: SavedStateHandle,
    val repository: RepositoryImp,
    val preferManager: PreferManager,
    val myApplication: Application
) : BaseViewModel(myApplication) {
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading
    private val _data = MutableStateFlow<SeeDoctorDetailRp.Data?>(null)
    val data: StateFlow<SeeDoctorDetailRp.Data?> = _data
    private val _error = MutableStateFlow<Throwable?>(null)
    val error: StateFlow<Throwable?> = _error
    var doctor_type = ""
    init {
        // A missing "doctor_type" argument throws here, during construction.
        doctor_type = savedStateHandle["doctor_type"]!!
    }
    fun getData(){
        Log.v("QQQ", "getData doctorType = ${savedStateHandle.get<Any>("doctorType")}")
        // Both map values use non-null assertions, so getData throws before any request if there
        // is no member data or no "rec_seq".
        repository.seeDoctorDetail(hashMapOf(
            "chief_id" to preferManager.getMemberData()!!.chiefId,
            "rec_seq" to savedStateHandle.get<Any>("rec_seq")!!
        )).subscribeOn(Schedulers.io()).doOnSubscribe {
            _error.value = null
            _isLoading.value = true
        }.doFinally {
            // doFinally clears the flag after success, error or disposal, so it never stays true;
            // an error leaves the previous data untouched.
            _isLoading.value = false
        }.subscribeBy(
            onSuccess = {
                _data.value = it
            },
            onError = {
                Log.e("QQQ", "seeDoctorDetail failed", it)
                _error.value = it
            }
        ).addTo(compositeDisposable)
    }
    data class SeeDoctorDetailRp(
        val DATA: List<Data>,
    ) {
        data class Data(
            val HOSP_ID: String,
            val HOSP_NAME: String,
            val TEST_DATE: String,
            val ICD_CODE: String,
            val ICD_NAME: String,
            val PROC_CODE: String,
            val PROC_NAME: String,
            val TREAT_DATE: String,
        )
    }
}
