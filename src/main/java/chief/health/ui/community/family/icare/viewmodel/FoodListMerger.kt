/*
 * Builds a new mixed list with the summary at index 0, followed by every diet record in input
 * order. A consumer can therefore treat position 0 as the header row. The input lists are not
 * changed.
 */
package chief.health.ui.community.family.icare.viewmodel

import chief.health.ui.record.food.data.DietDataRp
import chief.health.ui.record.food.data.DietSummaryRp
import io.reactivex.rxjava3.functions.BiFunction

/**
 * 把飲食摘要與飲食明細合成一個 List<Any>（摘要在前、明細在後）。
 */
object FoodListMerger : BiFunction<List<DietDataRp>, DietSummaryRp, List<Any>> {

    override fun apply(
        dietList: List<DietDataRp>,
        summary: DietSummaryRp
    ): List<Any> {
        val list: ArrayList<Any> = arrayListOf()
        list.add(summary)
        list.addAll(dietList)
        return list
    }
}
