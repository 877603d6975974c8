/*
 * Keeps a per-member local cache of Digimed reports and exposes it to Compose as two lists of
 * month buckets. On construction it starts observing the cached rows for the current member. It
 * also fetches the full report list from the server and replaces that member's cached rows with
 * it. The remaining methods return Rx types that callers subscribe to: re-sync and read the latest
 * report of a source, fetch one report by id, or step to a neighbouring report. Every
 * member-scoped call dereferences preferManager.memberData with !!, so member data must be set
 * before this view model is created.
 */
package chief.health.ui.dashboard.digimed.viewmodel

import android.app.Application
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.room.data.DigimedTable
import chief.health.room.database.DB
import chief.health.ui.base.BaseViewModel
import chief.health.ui.dashboard.digimed.data.DigimedReportRp
import chief.health.ui.dashboard.digimed.data.DigimedUIReportState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.HttpURLConnection
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class DigimedViewModel(val repository: RepositoryImp,
                       val preferManager: PreferManager,
                       val db: DB,
                       val myApplication: Application
) : BaseViewModel(myApplication) {

    /**
     * Month buckets of reports whose isFaceHeart is true. winBodyListStates holds all other
     * reports. Both lists are cleared and refilled on the main thread on every emission of the DAO
     * query.
     */
    val faceHeartListStates: SnapshotStateList<DigimedUIReportState> = mutableStateListOf()
    val winBodyListStates: SnapshotStateList<DigimedUIReportState> = mutableStateListOf()

    init {
        // The observer is subscribed before the server sync starts, so rows already cached are
        // shown without waiting for the network. The sync's empty onError discards failures, which
        // leaves the cache as it was.
        getDigimedReports()
        getDataFromServerAndSaveSqliteBuilder().subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {},
                onComplete = {}
            ).addTo(compositeDisposable)
    }

    fun getDigimedReports() {
        // Each emitted row list is grouped into month buckets, keeping DAO order. Buckets appear
        // in the order their month is first seen, so rows in months A, A, B give [A with 2
        // reports, B with 1]. The label uses the pattern "yyyy年 MM月".
        db.digimedDao().getAll(preferManager.memberData!!.chiefId).map {
            val winBodyList: ArrayList<DigimedUIReportState> = arrayListOf()
            val faceHeartList: ArrayList<DigimedUIReportState> = arrayListOf()
            it.map {
                val rp=Gson().fromJson(it.json, DigimedReportRp::class.java)
                val yyyyMM =
                    rp.localDateTime.format(DateTimeFormatter.ofPattern("yyyy年 MM月"))
                if (rp.isFaceHeart) {
                    // find and first each scan the bucket list linearly, so grouping costs rows
                    // times buckets.
                    if (faceHeartList.find { it.yyyyMM == yyyyMM } == null) {
                        faceHeartList.add(
                            DigimedUIReportState(
                                yyyyMM = yyyyMM,
                                objs = mutableListOf(rp)
                            )
                        )
                    } else {
                        faceHeartList.first { it.yyyyMM == yyyyMM }.objs.add(rp)
                    }
                } else {
                    if (winBodyList.find { it.yyyyMM == yyyyMM } == null) {
                        winBodyList.add(
                            DigimedUIReportState(
                                yyyyMM = yyyyMM,
                                objs = mutableListOf(rp)
                            )
                        )
                    } else {
                        winBodyList.first { it.yyyyMM == yyyyMM }.objs.add(rp)
                    }
                }
            }
            // Only the first bucket of each list starts expanded. An empty list leaves nothing
            // expanded.
            winBodyList.firstOrNull()?.isExpand?.value=true
            faceHeartList.firstOrNull()?.isExpand?.value=true
            // Pair order is winBody first, faceHeart second, and onNext depends on that order.
            return@map Pair(winBodyList,faceHeartList)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onNext = {
                winBodyListStates.clear()
                winBodyListStates.addAll(it.first)
                faceHeartListStates.clear()
                faceHeartListStates.addAll(it.second)
            }
        ).addTo(compositeDisposable)
    }

    /**
     * Nothing runs until the returned Completable is subscribed. Only an HTTP 400 is handled as an
     * error response. Any other status takes the first branch and reads the body.
     */
    fun getDataFromServerAndSaveSqliteBuilder(): Completable {
        return repository.digimedhealth().map {

            return@map when {
                it.code() != HttpURLConnection.HTTP_BAD_REQUEST -> {
                    val dbList: ArrayList<DigimedTable> = arrayListOf()
                    it.body()!!.forEach {
                        // The stored time comes from toEpochSecond in the system default zone. It
                        // is therefore in seconds, and it is computed with the same conversion in
                        // refreshReportSingleByReportId.
                        dbList.add(
                            DigimedTable(
                                report_id = it.report_id,
                                source = it.source,
                                chief_id = preferManager.memberData!!.chiefId,
                                timeInMillis = it.localDateTime.atZone(
                                    ZoneId.systemDefault()
                                ).toEpochSecond(),
                                json = Gson().toJson(it)
                            )
                        )
                    }
                    return@map dbList


                }
                else -> {
                    // The 400 error body is parsed as a string map, and the stream fails with a
                    // Throwable whose message is the "Msg" entry, which may be null.
                    val token = object : TypeToken<Map<String, String>>() {}.type
                    val errorResponse: Map<String, String> = Gson().fromJson(
                        it.errorBody()!!.string(), token
                    )

                    throw Throwable(
                        errorResponse["Msg"]
                    )

                }
            }
        }.flatMapCompletable {
            // andThen runs insertAll only after clearAll completes, so the member's rows are
            // replaced by the server list. If the fetch fails, clearAll is never reached and the
            // old rows stay.
            return@flatMapCompletable db.digimedDao()
                .clearAll(userId = preferManager.memberData!!.chiefId).andThen(
                    db.digimedDao()
                        .insertAll(it)
                )
        }

    }

    /**
     * Only data.source is used. The whole member list is re-synced, and the latest cached report
     * of that source is then decoded from its stored JSON.
     */
    fun refreshReportSingle(data: DigimedReportRp): Single<DigimedReportRp> {
        return getDataFromServerAndSaveSqliteBuilder().andThen(
            db.digimedDao()
                .getLatestReport(preferManager.memberData!!.chiefId, data.source)
                .map {
                    Gson().fromJson(
                        it.json,
                        DigimedReportRp::class.java
                    )
                }
        )

    }

    fun refreshReportSingleByReportId(report_id: String): Single<DigimedReportRp> {
        // The request map carries the id under the key "ReportId".
        val map: HashMap<String, String> = hashMapOf("ReportId" to report_id)
        // Inserts a single row without clearing the others. The value emitted is the server object
        // itself, not a re-read of the stored row.
        return repository.digimedhealthByReportId(map).flatMap { digimedData ->
            db.digimedDao()
                .insert(
                    DigimedTable(
                        report_id = digimedData.report_id,
                        source = digimedData.source
                        ,
                        chief_id = preferManager.memberData!!.chiefId,
                        timeInMillis = digimedData.localDateTime.atZone(
                            ZoneId.systemDefault()
                        ).toEpochSecond(),
                        json = Gson().toJson(digimedData)
                    )
                ).map { digimedData }
        }
    }

    /**
     * The result is a Maybe, so the case with no matching neighbour arrives as an empty completion
     * rather than an error. The stored JSON is decoded back into DigimedReportRp with a new Gson
     * instance.
     */
    fun getReportAfter(timeInMillis: Long, source: String): Maybe<DigimedReportRp> {
        return db.digimedDao().getReportAfter(
            userId = preferManager.memberData!!.chiefId,
            timeInMillis,
            source = source
        ).map {
            Gson().fromJson(
                it.json,
                DigimedReportRp::class.java
            )
        }
    }

    /**
     * This mirrors getReportAfter but calls the DAO's getReportBefore query with the same member,
     * time and source arguments.
     */
    fun getReportBefore(timeInMillis: Long, source: String): Maybe<DigimedReportRp> {
        return db.digimedDao().getReportBefore(
            userId = preferManager.memberData!!.chiefId,
            timeInMillis,
            source = source
        ).map {
            Gson().fromJson(
                it.json,
                DigimedReportRp::class.java
            )
        }
    }
}
