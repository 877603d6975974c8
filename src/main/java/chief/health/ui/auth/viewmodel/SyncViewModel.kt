/*
 * Wraps the repository calls used at start-up: it fetches client-credentials access tokens from
 * two token endpoints, compares the installed version with the server's, and registers a push
 * token with a usage flag. Each method returns an RxJava Single built on a repository call, so
 * nothing runs until the caller subscribes, and failures reach the subscriber as errors.
 */
package chief.health.ui.auth.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

import chief.health.R
import chief.health.extension.createJsonBody
import chief.health.retrofit.RepositoryImp
import chief.health.ui.auth.data.PreferenceData
import chief.health.ui.base.BaseViewModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import io.reactivex.rxjava3.core.Single

class SyncViewModel(
    val repository: RepositoryImp,
    val myApplication: Application
) : BaseViewModel(myApplication) {

    fun getAppToken(context: Context): Single<String> {
        val data = HashMap<String, Any>().apply {
            put("client_id", context.getString(R.string.client_id))
            put("client_secret", context.getString(R.string.client_secret))
            put("grant_type", "client_credentials")
        }
        // A null response body makes the !! throw inside map, so the Single ends in an error
        // instead of emitting a token.
        val apiReturn =
            repository.getToken(data)
                .map { response ->
                    response.body()!!.access_token
                }
        return apiReturn
    }

    fun getAppToken3000(context: Context): Single<String> {
        val data = HashMap<String, Any>().apply {
            put("client_id", context.getString(R.string.client_id_3000))
            put("client_secret", context.getString(R.string.client_secret_3000))
            put("grant_type", "client_credentials")
        }
        return repository.getToken3000(data)
            .map { response ->
                response.body()!!.access_token
            }
    }

    fun getServerAppVersion(): Single<Pair<Boolean, String?>> {
        val data = hashMapOf("OS" to "Android")
        return repository.getServerAppVersion(data).map { it ->
            val serverVersionName = it["Data"]!!["Version"]!!
            try {
                val packageInfo: PackageInfo = myApplication.packageManager.getPackageInfo(myApplication.packageName, 0)   //從Android取得自身版本號
                val versionName = packageInfo.versionName?.split(".")?.dropLastWhile { it.isEmpty() }?.toTypedArray()!!
                val serverVersionNameList = serverVersionName.split(".").dropLastWhile { it.isEmpty() }.toTypedArray()
                // Each version becomes major*100000+minor*1000+patch. Installed 2.3.15 gives
                // 203015 and server 2.4.0 gives 204000, so the result is false with an update
                // message.
                val versionResult = if (versionName[0].toInt()*100000+versionName[1].toInt()*1000+versionName[2].toInt() >= (serverVersionNameList[0].toInt()*100000+serverVersionNameList[1].toInt()*1000+serverVersionNameList[2].toInt())) {
                    Pair(true, null)
                } else{
                    Pair(false, "目前最新版本為$serverVersionName\n請前往更新")
                }
                return@map versionResult
            } catch (e: PackageManager.NameNotFoundException) {
                // Thrown from a catch block, so the sibling catch below does not handle it, and it
                // surfaces as the Single's error.
                throw Exception("PackageInfo exception " + e.message)
            } catch (e: Exception) {
                // Any other failure, such as a non-numeric or missing version segment, counts as
                // up to date.
                return@map Pair(true, null)
            }
        }
    }

    fun sendRegAtFirstOpenApp(regId: String, flag: String): Single<Boolean>
    {
        val data = hashMapOf(
            "UseFor" to "1",
            "TOKEN" to regId,
            "FLAG" to flag,
            "MobiOS" to "Android",
            "ServProv" to "1"
        )
        return repository.addappusageflag(data)
    }

    /**
     * After login: stores the device's push reg id (kept since the first open) in the member's
     * FCM_Token preference on the server, so pushes reach this device, and emits it.
     */
    fun updateAppToServer(activity: Activity): Single<String> {
        return Single.fromCallable { repository.preferManager.getRegId()!! }.flatMap { id ->
            val body = JsonObject().apply {
                add("Preference", JsonArray().apply {
                    add(JsonObject().apply {
                        addProperty("Key", PreferenceData.FCM_Token)
                        addProperty("Value", id)
                    })
                })
            }
            repository.updatepreferences(body.toString().createJsonBody()).map { id }
        }
    }
}
