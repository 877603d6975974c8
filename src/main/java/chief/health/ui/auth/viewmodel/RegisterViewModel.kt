/*
 * Second sign-up page: a phone number is checked to be free, a one-time code is sent to it (its
 * OtpSId comes back) and a 30-second resend countdown runs in counter; reg sends the filled
 * RegisterMemberData as the JSON body of the reg endpoint.
 */
package chief.health.ui.auth.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.auth.data.RegisterMemberData
import chief.health.ui.base.BaseViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import java.util.concurrent.TimeUnit

class RegisterViewModel(val repository: RepositoryImp, val preferManager: PreferManager, myApplication: Application) : BaseViewModel(myApplication) {

    private val counter = MutableLiveData(0)

    private val countdown = CompositeDisposable()

    fun get_counter(): MutableLiveData<Int> = counter

    fun startCountdown() {
        // A running timer keeps counting; a second call starts none.
        if (countdown.size() > 0) return
        Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (counter.value!! > 0) counter.value = counter.value!! - 1
                else countdown.clear()
            }.addTo(countdown)
    }

    fun checkMobileBound(phone: String): Single<String> {
        val map = HashMap<String, String>()
        map["Mobile"] = phone
        return repository.checkmobilebound(map).map {
            if (it) throw Exception("此手機號碼已被綁定") else phone
        }
    }

    fun getOTP(phone: String): Single<String> {
        val map = HashMap<String, String>()
        map["BoundVal"] = phone
        return repository.getotp(map).map {
            it["OtpSId"] as String
        }
    }

    fun reg(data: RegisterMemberData): Single<Boolean> = repository.reg(data.toRequestbody())

    override fun onCleared() {
        countdown.dispose()
        super.onCleared()
    }
}
