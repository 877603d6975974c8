/*
 * Unwraps the single-day diet summary from the response's Data entry, throwing when that entry is
 * missing or null.
 */
package chief.health.retrofit

import chief.health.ui.record.food.data.DietSummaryRp

import io.reactivex.rxjava3.functions.Function

// 饮食 单日 汇总
internal object DietSummaryMapper : Function< Map<String, DietSummaryRp>, DietSummaryRp > {

    override fun apply(it: Map<String, DietSummaryRp>): DietSummaryRp = it["Data"]!!

}
