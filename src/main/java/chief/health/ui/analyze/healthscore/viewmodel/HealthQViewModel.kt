/*
 * View model registered for the health-score questionnaire. No screen in the tree calls a member
 * of it yet.
 */
package chief.health.ui.analyze.healthscore.viewmodel

import android.app.Application
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel

class HealthQViewModel(val repository: RepositoryImp, myApplication: Application) : BaseViewModel(myApplication)
