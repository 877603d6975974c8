/*
 * Drives a report detail screen from a local Room database, exposing the parsed report, its
 * summary text, its picture and a loading flag as StateFlows. observeReport starts a database Flow
 * for one report, or for the newest report of a source, and decides whether to go to the network.
 * requestReport and refresh fetch through the repository and write into the report table, and the
 * Flow then re-emits the stored row. Each emission calls loadSummary and loadPic, which read a
 * separate large-content table that only requestLargeContent fills. Rx work is collected in
 * compositeDisposable, while the Flow lives in a Job that each observe call replaces.
 */
package chief.health.ui.dashboard.digimed.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.room.data.DigimedLargeContentTable
import chief.health.room.data.DigimedTable
import chief.health.room.database.DB
import chief.health.ui.base.BaseViewModel
import chief.health.ui.dashboard.digimed.data.DigimedReportRp
import com.google.gson.Gson
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.time.ZoneId
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class DigimedDetailViewModel  constructor(
    val repository: RepositoryImp,
    val preferManager: PreferManager,
    val db: DB,
    val myApplication: Application
) : BaseViewModel(myApplication) {

    /**
     * The current database observation; only one report at a time feeds reportState.
     */
    private var reportJob: Job? = null

    private var summaryDisposable: Disposable? = null
    private var picDisposable: Disposable? = null

    private val _reportState = MutableStateFlow<DigimedReportRp?>(null)
    val reportState: StateFlow<DigimedReportRp?> = _reportState

    private val _reportSummary = MutableStateFlow<String?>(null)
    val reportSummary: StateFlow<String?> = _reportSummary

    private val _reportPic = MutableStateFlow<String?>(null)
    val reportPic: StateFlow<String?> = _reportPic

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    fun observeReport(reportId: String?, source: String) {

        // Cancel the previous collection first, so a report observed earlier cannot overwrite
        // state after the screen switches to another one.
        reportJob?.cancel()
        summaryDisposable?.let { compositeDisposable.remove(it) }
        picDisposable?.let { compositeDisposable.remove(it) }

        if (reportId != null) {
            // 有 reportId：監聽單一報告
            reportJob = db.digimedDao()
                .observeReport(reportId, source)
                .onStart {
                    // Clear on start so the UI does not keep showing the previous report while the
                    // first row loads.
                    _reportState.value = null
                }
                .onEach { table ->
                    if (table != null) {
                        val report = Gson().fromJson(table.json, DigimedReportRp::class.java)
                        _reportState.value = report
                        // Runs on every emission, including the one that follows requestReport
                        // rewriting the row, so summary and picture are re-read from the
                        // large-content table each time.
                        loadSummary(reportId, source)
                        loadPic(reportId, source)
                    }
                }
                .launchIn(viewModelScope)

            // 先檢查 DB，有就不呼叫 API
            db.digimedDao()
                .getReportSingle(reportId, source)
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onSuccess = {
                        if (source == "kvq") {
                            // kvq 即使有 cache 也 request 一次
                            requestReport(reportId, source)
                        }
                    },
                    onError = {
                        // DB 沒資料才 request
                        requestReport(reportId, source)
                    }
                )
                .addTo(compositeDisposable)

        } else {
            // reportId 為 null：監聽 source 最新一筆
            reportJob = db.digimedDao()
                .observeLatestReport(preferManager.memberData!!.chiefId, source)
                .onStart { _reportState.value = null }
                .onEach { table ->
                    if (table != null && table.json.isNotBlank()) {
                        // Rows with blank json are skipped; otherwise the parsed report_id, not a
                        // passed id, keys the large-content lookups.
                        _reportState.value =
                            Gson().fromJson(table.json, DigimedReportRp::class.java)
                        loadSummary(_reportState.value!!.report_id, source)
                        loadPic(_reportState.value!!.report_id, source)
                    }
                }
                .launchIn(viewModelScope)

            // 每次都 request 一次最新資料
            requestReport(null, source)
        }
    }

    /**
     * Re-fetches the report now in reportState by its source and report_id, stores it, and emits
     * true once the insert completes. It throws NullPointerException if no report has been parsed
     * yet. No schedulers are set here, so the caller chooses threads and must subscribe.
     */
    fun refresh() :Single<Boolean> {
        val jsonObject = java.util.HashMap<String, String>()
        jsonObject["Source"] = _reportState.value!!.source
        jsonObject["ReportId"] = _reportState.value!!.report_id

        return  repository.digimedReportWithPrevNext(jsonObject).flatMap { digimedData->
            db.digimedDao().insert(
                DigimedTable(
                    digimedData.report_id,
                    digimedData.source,
                    preferManager.memberData!!.chiefId,
                    digimedData.localDateTime.atZone(ZoneId.systemDefault()).toEpochSecond(),
                    Gson().toJson(digimedData)
                )
            ).map {
                true
            }
        }
    }
    /**
     * Success is ignored on purpose: the stored row reaches the UI through the Flow that
     * observeReport started. The row is keyed by report_id, source and the member's chiefId, with
     * localDateTime read as system-zone time and stored in epoch seconds.
     */
    fun requestReport(reportId: String?, source: String) {
        val jsonObject = HashMap<String, String>()
        jsonObject["Source"] = source

        if (reportId != null) {
            jsonObject["ReportId"] = reportId
        }

        repository.digimedReportWithPrevNext(jsonObject)
            .flatMap { digimedData ->
                db.digimedDao().insert(
                    DigimedTable(
                        digimedData.report_id,
                        digimedData.source,
                        preferManager.memberData!!.chiefId,
                        digimedData.localDateTime.atZone(ZoneId.systemDefault()).toEpochSecond(),
                        Gson().toJson(digimedData)
                    )
                ).map {
                    digimedData
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {  _isLoading.value = true  }
            .doFinally { _isLoading.value = false  }
            .subscribeBy(
                onSuccess = { digimedData ->

                },
                onError = { throwable ->
                    // 🔴 可印出錯誤 log
                }
            )
            .addTo(compositeDisposable)
    }


    /**
     * Reads only the cached large-content row and never calls the network. An empty summary is
     * turned into an error, so a blank value and a missing row both end with reportSummary as
     * null.
     */
    fun loadSummary(report_id: String, source:String) {
        summaryDisposable?.let { compositeDisposable.remove(it) }
        summaryDisposable = db.digimedLargeContentDao()
            .getDigimedLargeContent(report_id, source)
            .map {
                if (it.summary.isNotEmpty()) {
                    it.summary
                } else {
                    throw Throwable("empty summary")
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Cleared before the read so a summary from another report is not shown while this
                // one loads.
                _reportSummary.value = null
            }
            .subscribeBy(
                onSuccess = {
                    _reportSummary.value = it
                },
                onError = {
                    _reportSummary.value  = null
                }
            )
            .addTo(compositeDisposable)
    }

    /**
     * Same flow as loadSummary for the picture; an empty pic string also ends as null.
     */
    fun loadPic(report_id: String, source:String) {
        picDisposable?.let { compositeDisposable.remove(it) }
        picDisposable = db.digimedLargeContentDao()
            .getDigimedLargeContent(report_id, source)
            .map {
                if (it.pic.isNotEmpty()) {
                    it.pic
                } else {
                    throw Throwable("empty image")
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                _reportPic.value = null
            }
            .subscribeBy(
                onSuccess = {
                    _reportPic.value = it
                },
                onError = {
                    _reportPic.value = null
                }
            )
            .addTo(compositeDisposable)
    }

    /**
     * Fetches large content and takes the first entry whose key is "summary". Because map comes
     * after observeOn, reportSummary is set on the main thread. A missing or empty value becomes
     * an error for the caller, and the StateFlow keeps its old value.
     */
    fun requestSummary(reportId: String): Single<String> {
        return requestLargeContent(reportId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { digimedData ->
                val summary = digimedData.data.firstOrNull {
                    it.key == "summary"
                }?.value ?: ""

                if (summary.isNotEmpty()) {
                    _reportSummary.value = summary
                    summary
                } else {
                    throw Throwable("empty summary")
                }
            }
    }

    /**
     * Mirrors requestSummary, using the "image" entry and reportPic.
     */
    fun requestPic(reportId: String): Single<String> {
        return requestLargeContent(reportId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { digimedData ->
                val pic = digimedData.data.firstOrNull {
                    it.key == "image"
                }?.value ?: ""

                if (pic.isNotEmpty()) {
                    _reportPic.value = pic
                    pic
                } else {
                    throw Throwable("empty image")
                }
            }
    }


    /**
     * Calls the detail endpoint and caches the first element of the returned array. An empty array
     * throws inside flatMap, so the Single fails and nothing is inserted. No schedulers are set
     * here, so the callers' subscribeOn decides where the request runs.
     */
    fun requestLargeContent(report_id: String): Single<DigimedReportRp> {
        val jsonObject = java.util.HashMap<String, String>()
        jsonObject["ReportId"] = report_id

        return repository.digimedReportDetail(jsonObject).flatMap { digimedDataArr ->
            val digimedData = digimedDataArr[0]
            // A summary or image key that is absent is stored as an empty string, which
            // loadSummary and loadPic later treat as having no content.
            db.digimedLargeContentDao().insert(
                DigimedLargeContentTable(
                    digimedData.report_id,
                    digimedData.source,
                    preferManager.memberData!!.chiefId,
                    digimedData.localDateTime.atZone(ZoneId.systemDefault()).toEpochSecond(),
                    digimedData.data.firstOrNull { it.key == "summary" }?.value ?: "",
                    digimedData.data.firstOrNull { it.key == "image" }?.value ?: "",
                )
            ).map {
                digimedData
            }
        }
    }

}
