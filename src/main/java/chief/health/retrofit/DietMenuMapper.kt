/*
 * Unwraps the calorie and food recommendation menu from the response's Data entry, throwing when
 * that entry is missing or null.
 */
package chief.health.retrofit

import chief.health.ui.dashboard.healthkeep.data.DietMenuRp

import io.reactivex.rxjava3.functions.Function

// 饮食 卡路里 与 食物推荐
internal object DietMenuMapper : Function< Map<String, DietMenuRp>, DietMenuRp > {

    override fun apply(it: Map<String, DietMenuRp>): DietMenuRp = it["Data"]!!

}
