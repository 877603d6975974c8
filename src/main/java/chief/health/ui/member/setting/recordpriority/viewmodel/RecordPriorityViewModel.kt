/*
 * Wraps the repository's source list in a Single and makes sure the list always holds an entry
 * whose sourceId is "Google Fit", even when the server leaves it out.
 */
package chief.health.ui.member.setting.recordpriority.viewmodel

import android.app.Application

import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel
import chief.health.ui.member.setting.recordpriority.data.MdsDataRp

import io.reactivex.rxjava3.core.Single

class RecordPriorityViewModel(val repositoryImp: RepositoryImp, application: Application) : BaseViewModel(application) {

    // Appends a "Google Fit" source when the server list lacks one
    fun getMds(): Single<MutableList<MdsDataRp>> {
        // Changes the emitted list in place and emits that same instance again.
        return repositoryImp.getmds().map { it.toMutableList() }.map {
            var isGoogle:Boolean =false
            it.forEach { c ->
                if(c.sourceId.equals("Google Fit"))
                    isGoogle =true
            }
            if(!isGoogle){
                it.add(MdsDataRp("Google Fit","Google Fit"))
            }
            return@map it
        }
    }
}
