/*
 * Shows a member's reports, grouped by month, from a local Room cache and refreshes that cache
 * from the network. loadList starts two independent paths. A coroutine collects the DAO's flow for
 * the member and source and rebuilds the UI list on every emission. An Rx chain fetches the
 * reports and rewrites the table, which makes the flow emit again. Both paths need
 * preferManager.memberData to be non-null.
 */
package chief.health.ui.dashboard.digimed.viewmodel

import android.app.Application

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope

import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.room.data.DigimedListTable
import chief.health.room.database.DB
import chief.health.ui.base.BaseViewModel
import chief.health.ui.dashboard.digimed.data.DigimedReportRp
import chief.health.ui.dashboard.digimed.data.DigimedUIReportState

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import java.time.ZoneId
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.launch

class DigimedListViewModel(
    val repository: RepositoryImp,
    val preferManager: PreferManager,
    val db: DB,
    val myApplication: Application
) : BaseViewModel(myApplication) {

    /**
     * Backing list that only loadList changes; the UI reads it as reportListState.
     */
    private val _reportListState = mutableStateListOf<DigimedUIReportState>()
    val reportListState: SnapshotStateList<DigimedUIReportState> = _reportListState


    fun loadList(source: String){
        // Observe the cached reports and group them by month for the UI
        viewModelScope.launch {
            // Each row stores a whole report as JSON, so it is parsed back into a DigimedReportRp
            // before grouping.
            db.digimedListDao().observeAllBySource(preferManager.memberData!!.chiefId, source).collect{
                it.map {
                    Gson().fromJson(it.json, DigimedReportRp::class.java)
                }.groupBy {
                    // groupBy keeps keys in first-seen order, so month order follows the DAO's row
                    // order; two reports from the same month share one key.
                    it.localDateTime.format(DateTimeFormatter.ofPattern("yyyy-MM"))
                }.map {
                    DigimedUIReportState(
                        yyyyMM = it.key,
                        objs = it.value.toMutableList()
                    )
                }.let {
                    // Clearing first makes each emission replace the list instead of appending to
                    // it.
                    _reportListState.clear()
                    _reportListState.addAll(it)
                }
            }
        }

        // Fetch the reports and replace the member's cached list with them
        repository.digimedReportList(hashMapOf<String,String>().apply {
            put("Source",source)
        }).map {
            // A 400 body is read as a string map, and its "Msg" value becomes the error message;
            // the throw skips the cache write.
            if(it.code()==400) {
                val type = object : TypeToken<Map<String, String>>() {}.type
                val errorResponse: Map<String, String> = Gson().fromJson(it.errorBody()!!.string(), type)
                throw(Throwable(errorResponse["Msg"]))
            }else{
                it.body()!!.map {
                    DigimedListTable(
                        it.report_id,
                        it.source,
                        preferManager.memberData!!.chiefId,
                        it.localDateTime.atZone(ZoneId.systemDefault()).toEpochSecond(),
                        Gson().toJson(it)
                    )
                }
            }
        }.flatMapCompletable {
            // clearAll is keyed only by chiefId, so insertAll runs only after that member's rows
            // are removed.
            db.digimedListDao().clearAll(preferManager.memberData!!.chiefId).andThen(
                db.digimedListDao().insertAll(
                    it
                )
            )
        }.subscribeOn(Schedulers.io()).subscribeBy(
            onError = {
            }
        ).addTo(
            compositeDisposable
        )
    }

}
