/*
 * Extracts the food list stored under "Data"; if that key is absent, !! throws
 * NullPointerException.
 */
package chief.health.retrofit

import chief.health.ui.record.food.data.Food
import io.reactivex.rxjava3.functions.Function

internal object QueryFoodByTextMapper: Function<Map<String, List<Food>>, List<Food>> {
    override fun apply(it: Map<String, List<Food>>) = it["Data"]!!
}
