/*
 * The telecare hub's data pieces: startDownloadEvent runs the questionnaire download only with a
 * network; EpaperFileDownloadFMgr opens the daily home-health questionnaire (the web page under
 * the chief host, member id encrypted with the server's key) and reports success when the page
 * reaches its close path; V2DataUploadWorker uploads the last 15 days of daily steps once.
 */
package chief.health.ui.analyze.ntu.view

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import chief.health.manager.KeystoreUtil
import chief.health.manager.MyHealthConnectManager
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.retrofit.RetrofitManager
import chief.health.ui.common.Common
import chief.health.ui.common.view.BindWebViewDia
import chief.health.ui.common.view.GetKeyDia
import io.reactivex.rxjava3.schedulers.Schedulers
import java.time.Instant
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.GlobalScope
import org.json.JSONArray
import org.json.JSONObject
import org.koin.java.KoinJavaComponent.get

fun startDownloadEvent(context: Context, block: () -> Unit) {
    val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (connectivity.activeNetworkInfo?.isConnected == true) block()
    else Toast.makeText(context, "請檢查網路連線", Toast.LENGTH_SHORT).show()
}

object EpaperFileDownloadFMgr {
    /** The questionnaire page (its URL without the member id) and the path that ends it. */
    class DownloadFileBation(val preUrl: String, val observePath: String)

    private var worked = false

    fun generateDownloadFileBation() = DownloadFileBation(
        "${RetrofitManager.getChiefBaseUrl()}/appembed/ntuhtelecare/homehealthsurvey?cid=", "appembed/ntuhtelecare/close")

    fun downloadFile(b: DownloadFileBation, fm: FragmentManager, onFail: () -> Unit, onSuccess: () -> Unit) {
        val chiefId = get<PreferManager>(PreferManager::class.java).memberData?.chiefId ?: return onFail()
        GetKeyDia.newInstance().setOnSuccess { key, iv ->
            BindWebViewDia.newInstance()
                .setUrl(b.preUrl + Common.urlEncode(KeystoreUtil.encryptByKeyIv(chiefId, key, iv)))
                .setObservePath(b.observePath)
                .setOnSuccess { onSuccess() }
                .show(fm)
        }.show(fm)
    }

    /** Whether a data upload already ran. */
    fun hadWorked() = worked

    internal fun setWorked() {
        worked = true
    }
}

class V2DataUploadWorker {
    companion object {
        /** Uploads the daily step totals of the last 15 days from Health Connect (as the sport page sends them). */
        fun onceUpload(context: Context) {
            val start = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS).minus(14, ChronoUnit.DAYS).toInstant()
            MyHealthConnectManager.getInstance(context).getDailySteps(GlobalScope, start, Instant.now())
                .firstOrError()
                .flatMap { (pairs, sourceId) ->
                    val json = JSONObject().put("SourceId", sourceId).put("SourceName", Build.MANUFACTURER)
                        .put("Steps", JSONArray().apply { pairs.filter { it.second > 0 }.forEach { put(JSONObject().put("Date", it.first).put("StepCount", it.second)) } })
                    get<RepositoryImp>(RepositoryImp::class.java).uploadtotaldailysteps(chief.health.extension.createJsonBody(json.toString()))
                }
                .subscribeOn(Schedulers.io())
                .subscribe({ EpaperFileDownloadFMgr.setWorked() }, {})
        }
    }
}
