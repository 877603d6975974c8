/*
 * Activity-scoped state of the record tab: how many days the record charts span (7 to 90) and
 * whether sleep shows one day or seven. RecordMainFg posts the picked values; the record pages
 * observe them.
 */
package chief.health.ui.record.main.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel

class RecordMainViewModel(val repository: RepositoryImp, myApplication: Application) : BaseViewModel(myApplication) {
    val rangeNormalDaysLiveData: MutableLiveData<Int> = MutableLiveData(7)
    val rangeSleepDaysLiveData: MutableLiveData<Int> = MutableLiveData(7)
}
