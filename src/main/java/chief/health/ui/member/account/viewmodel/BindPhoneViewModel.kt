/*
 * Drives a phone-binding screen by requesting a one-time password, running a one-second countdown
 * held in a StateFlow, and submitting or removing the binding through the repository. getOTP
 * gives the OtpSId from the response map, and bindMobile sends it back with the token and phone
 * number. The countdown's subscription lives in disposables, which is cleared when the count
 * reaches zero or the view model is cleared.
 */
package chief.health.ui.member.account.viewmodel

import android.app.Application
import chief.health.retrofit.RepositoryImp
import chief.health.ui.auth.data.BindPhoneData
import chief.health.ui.base.BaseViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.HashMap
import java.util.concurrent.TimeUnit

class  BindPhoneViewModel(private val repository: RepositoryImp, myApplication: Application) : BaseViewModel(myApplication)
{
    /**
     * Set this above zero before startCountdown. For example, 60 drops by one each second to 0,
     * and the next tick stops the timer.
     */
    val _counter= MutableStateFlow(0)

    @JvmName("counterFlow") fun get_counter() = _counter

    private val disposables = CompositeDisposable()

    fun getOTP(Acct:String):Single<String>
    {
        var map=HashMap<String,String>()
        map["BoundVal"]="${Acct}"
        return repository.getotp(map).map {
            it["OtpSId"] as String
        }
    }

    fun startCountdown() {
        // A non-empty disposables means a timer is already running, so a repeated call starts no
        // second one.
        if (disposables.size()>0)
            return
        Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                if (_counter.value > 0)
                {
                    _counter.value--
                }
                else
                {
                    // Clearing empties disposables, so a later startCountdown can run again.
                    stopCountdown()
                }
            }).addTo(disposables)
    }

    fun stopCountdown() {
        disposables.clear()
    }

    fun bindMobile(bindPhoneData:BindPhoneData) = run {
        var map=HashMap<String,String>()
        map.put("OtpSId","${bindPhoneData.optSId}")
        map.put("OtpToken","${bindPhoneData.optToken}")
        map.put("Mobile","${bindPhoneData.phone}")
        repository.bindPhone(map)
    }

    fun unBindMobile() = run {
        repository.unbindmobile()
    }

    override fun onCleared() {
        super.onCleared()
        stopCountdown()
    }
}
