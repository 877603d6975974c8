/*
 * Invite screens' calls: the member's registration invite codes, the invite text that goes with
 * the social invite code, and sending an invitation by e-mail through the server.
 */
package chief.health.ui.community.invite.viewmodel

import android.app.Application
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel
import chief.health.ui.dashboard.data.MgmCodeDataRp
import io.reactivex.rxjava3.core.Single

class InviteViewModel(val repository: RepositoryImp, myApplication: Application) : BaseViewModel(myApplication) {

    fun getMgmCodeData(): Single<List<MgmCodeDataRp>> = repository.getreginvitecodelist()

    val socialInviteText: Single<String>
        get() = repository.getSocialInviteText(HashMap())

    fun sendEmail(to: String, content: String): Single<Boolean> {
        val param = HashMap<String, String>()
        param["To"] = to
        param["Content"] = content
        return repository.sendmail(param)
    }
}
