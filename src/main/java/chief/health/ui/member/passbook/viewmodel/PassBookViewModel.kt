/*
 * View model registered for the health passbook screens. No screen in the tree calls a member of
 * it yet.
 */
package chief.health.ui.member.passbook.viewmodel

import android.app.Application
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel

class PassBookViewModel(val repository: RepositoryImp, myApplication: Application) : BaseViewModel(myApplication)
