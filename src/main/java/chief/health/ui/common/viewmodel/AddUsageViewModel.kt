/*
 * Records which features the member uses: each addUsageStatX call sends one usage statistic,
 * named by its feature code, to the addusagestat endpoint. Callers fire and forget these Singles,
 * so a failure never reaches the screen.
 */
package chief.health.ui.common.viewmodel

import android.app.Application
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel
import io.reactivex.rxjava3.core.Single

/**
 * Each public method fixes one feature code and passes it to the private helper. The helper builds
 * a fresh two-entry map and returns the repository's addusagestat Single unchanged, so nothing is
 * sent until a caller subscribes. The class keeps no state of its own.
 */
class AddUsageViewModel(val repository: RepositoryImp, myApplication: Application) : BaseViewModel(myApplication) {

    //使用統計：功能代碼
    private fun addUsageStat(func: String): Single<Boolean> {
        // A new map is built per call, so no two requests share one. It is typed HashMap<String,
        // Any> although both values are strings.
        val param = HashMap<String, Any>()
        // The code is sent exactly as the public method passes it; for example,
        // addUsageStatBmiView sends Func=BmiView. Editing a string changes what the server
        // records, while renaming a method does not.
        param["Func"] = func
        // Every call carries the same fixed platform value.
        param["MobiOS"] = "Android"
        return repository.addusagestat(param)
    }

    fun addUsageStatBmi() = addUsageStat("Bmi")
    fun addUsageStatBmiUpload() = addUsageStat("BmiUpload")
    fun addUsageStatBmiView() = addUsageStat("BmiView")
    fun addUsageStatBodyAge() = addUsageStat("BodyAge")
    fun addUsageStatBpUpload() = addUsageStat("BpUpload")
    fun addUsageStatBsUpload() = addUsageStat("BsUpload")
    fun addUsageStatDataa() = addUsageStat("Dataa")
    fun addUsageStatDefend() = addUsageStat("Defend")
    fun addUsageStatDefendMenu() = addUsageStat("DefendMenu")
    fun addUsageStatDietView() = addUsageStat("DietView")
    fun addUsageStatFoodUpload() = addUsageStat("FoodUpload")
    fun addUsageStatMgmCopy() = addUsageStat("MgmCopy")
    fun addUsageStatMgmFb() = addUsageStat("MgmFb")
    fun addUsageStatMgmLine() = addUsageStat("MgmLine")
    fun addUsageStatMgmMessage() = addUsageStat("MgmMessage")
    fun addUsageStatMgmTeleg() = addUsageStat("MgmTeleg")
    fun addUsageStatPush() = addUsageStat("Push")
    fun addUsageStatSelf() = addUsageStat("Self")
    fun addUsageStatSportUpload() = addUsageStat("SportUpload")
    fun addUsageStatSportView() = addUsageStat("SportView")
    fun addUsageStatTempuratureUpload() = addUsageStat("TempuratureUpload")
    fun addUsageStatTempuratureView() = addUsageStat("TempuratureView")
}
