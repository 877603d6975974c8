/*
 * Unwraps the list of diet records from the response's Data entry, throwing when that entry is
 * missing or null.
 */
package chief.health.retrofit

import chief.health.ui.record.food.data.DietDataRp

import io.reactivex.rxjava3.functions.Function

// 饮食列表
internal object DietMapper : Function< Map<String, List<DietDataRp>>, List<DietDataRp> > {

    override fun apply(it: Map<String, List<DietDataRp>>): List<DietDataRp> = it["Data"]!!

}
