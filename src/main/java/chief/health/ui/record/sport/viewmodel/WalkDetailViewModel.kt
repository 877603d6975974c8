/*
 * View model registered for the walk (steps) detail screen. No screen in the tree calls a member
 * of it yet.
 */
package chief.health.ui.record.sport.viewmodel

import android.app.Application
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel

class WalkDetailViewModel(val repositoryImp: RepositoryImp, val preferManager: PreferManager, myApplication: Application) : BaseViewModel(myApplication)
