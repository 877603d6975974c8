/*
 * View model registered for the health questionnaire (LV1-LV3) screens. No screen in the tree
 * calls a member of it yet; the questionnaire dialog that will use it adds what it needs.
 */
package chief.health.ui.analyze.nromalquestion.viewmodel

import android.app.Application
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel

class DataaQViewModel(val repository: RepositoryImp, val preferManager: PreferManager, myApplication: Application) : BaseViewModel(myApplication)
