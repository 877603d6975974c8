/*
 * Password reset: check that the account exists, send a one-time code to it (its OtpSId comes
 * back), then set the new password with that code. A wrong code fails with the server's message
 * ("bad opt"), which ForgetDia turns into its own text.
 */
package chief.health.ui.auth.viewmodel

import android.app.Application
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel
import io.reactivex.rxjava3.core.Single

class ForgetViewModel(val repository: RepositoryImp, myApplication: Application) : BaseViewModel(myApplication) {

    fun userExists(acct: String): Single<Boolean> {
        val map = HashMap<String, Any>()
        map["Acct"] = acct
        return repository.userExists(map).map {
            if ((it["Data"] as Map<*, *>)["IsExist"] == true) true else throw Exception("此帳號未註冊")
        }
    }

    fun getOTP(acct: String): Single<String> {
        val map = HashMap<String, String>()
        map["BoundVal"] = acct
        return repository.getotp(map).map {
            it["OtpSId"] as String
        }
    }

    fun resetPassword(otpSId: String, otp: String, acct: String, pwd: String, pwd2: String): Single<Boolean> {
        val map = HashMap<String, String>()
        map["OtpSId"] = otpSId
        map["OtpToken"] = otp
        map["Acct"] = acct
        map["Pwd"] = pwd
        map["ConfirmPwd"] = pwd2
        return repository.resetpwd(map)
    }
}
