/*
 * Loads the list of lab markers the member can enter (dataamarker). The reply is an untyped map;
 * its Data entry is re-read through Gson as HealthInspectItemRp items. One marker's history comes
 * from gethistory with the marker id as Type.
 */
package chief.health.ui.analyze.healthinspect.viewmodel

import android.app.Application
import chief.health.retrofit.RepositoryImp
import chief.health.ui.analyze.healthinspect.data.HealthInspectItemRp
import chief.health.ui.analyze.healthscore.data.HistoryRp
import chief.health.ui.base.BaseViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.core.Single

class HealthInspectVIewModel(val repository: RepositoryImp, myApplication: Application) : BaseViewModel(myApplication) {

    fun getinspectItemList(): Single<List<HealthInspectItemRp>> {
        return repository.getHealthInspectItemList(HashMap()).map {
            val gson = Gson()
            gson.fromJson<List<HealthInspectItemRp>>(gson.toJsonTree(it["Data"]), object : TypeToken<List<HealthInspectItemRp>>() {}.type)
        }
    }

    fun getItemHistory(id: String): Single<HistoryRp> = repository.getHistory(hashMapOf("Type" to id))
}
