/*
 * Fetches the member's score history of one analysis item (BMI, biological age, immunity) from
 * the gethistory endpoint. The item is named by the Type code, the upper-cased item of the
 * analysis result keys (dkabio-bmi, dkabio-bla, dkabio-imm).
 */
package chief.health.ui.common.viewmodel

import android.app.Application
import chief.health.retrofit.RepositoryImp
import chief.health.ui.analyze.healthscore.data.HistoryRp
import chief.health.ui.base.BaseViewModel
import io.reactivex.rxjava3.core.Single

class HistoryViewModel(val repository: RepositoryImp, myApplication: Application) : BaseViewModel(myApplication) {

    private fun getHistory(type: String): Single<HistoryRp> {
        val param = HashMap<String, String>()
        param["Type"] = type
        return repository.getHistory(param)
    }

    fun getBmiHistory(): Single<HistoryRp> = getHistory("BMI")

    val ageHistory: Single<HistoryRp>
        get() = getHistory("BLA")

    val defendHistory: Single<HistoryRp>
        get() = getHistory("IMM")
}
