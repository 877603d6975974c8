/*
 * Unwraps the daily target completion status from the response's Data entry by a cast, which fails
 * when that entry is missing or null.
 */
package chief.health.retrofit

import chief.health.ui.dashboard.data.TargetStatusDataRp

import io.reactivex.rxjava3.functions.Function

// 获取每日任务完成情况
internal object DailyTargetStatusMapper : Function<Map<String, TargetStatusDataRp>, TargetStatusDataRp > {

    override fun apply(it: Map<String, TargetStatusDataRp>): TargetStatusDataRp = it["Data"] as TargetStatusDataRp

}
