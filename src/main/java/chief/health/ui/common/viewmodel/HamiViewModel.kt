/*
 * Reports the member's Hami Point link state to the server each time the home screen starts
 * (changehamipassstatus). The state is read from the stored member data.
 */
package chief.health.ui.common.viewmodel

import android.app.Application
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel
import io.reactivex.rxjava3.core.Single

class HamiViewModel(val repository: RepositoryImp, myApplication: Application) : BaseViewModel(myApplication) {

    fun updateHamiStatusTOServer(): Single<Boolean> {
        val param = HashMap<String, String>()
        param["Status"] = if (repository.preferManager.getMemberData()?.isHamiPointBind == true) "Y" else "N"
        return repository.changehamipassstatus(param)
    }
}
