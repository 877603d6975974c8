/*
 * Signs a member in. The account is first looked up (exists, with its login type); an unknown
 * account gives the pair's second value true, so LoginDia offers sign-up. Otherwise the user
 * token is asked for with the password grant, using the same client id and secret as the app
 * token, and stored in PreferManager, where RetrofitManager's client reads it.
 */
package chief.health.ui.auth.viewmodel

import android.app.Application
import android.content.Context
import chief.health.R
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.auth.data.LoginRequestPara
import chief.health.ui.base.BaseViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.core.Single

class LoginViewModel(val repository: RepositoryImp, val preferManager: PreferManager, myApplication: Application) : BaseViewModel(myApplication) {

    fun sendLoginRequest(context: Context, para: LoginRequestPara): Single<Pair<LoginRequestPara, Boolean>> {
        val exists = HashMap<String, Any>()
        exists["Acct"] = para.username
        exists["AcctType"] = para.login_by
        return repository.userExists(exists).flatMap {
            if ((it["Data"] as Map<*, *>)["IsExist"] != true) {
                return@flatMap Single.just(Pair(para, true))
            }
            val data = HashMap<String, Any>()
            data["client_id"] = context.getString(R.string.client_id)
            data["client_secret"] = context.getString(R.string.client_secret)
            data["grant_type"] = "password"
            data["login_by"] = para.login_by
            data["username"] = para.username
            data["password"] = para.password
            repository.getToken(data).flatMap { response ->
                if (!response.isSuccessful) {
                    val error: Map<String, Any> = Gson().fromJson(response.errorBody()!!.string(), object : TypeToken<Map<String, Any>>() {}.type)
                    throw Exception("${error["error_description"] ?: error["error"]}")
                }
                preferManager.setUserToken(response.body()!!.access_token).map { Pair(para, false) }
            }
        }
    }
}
