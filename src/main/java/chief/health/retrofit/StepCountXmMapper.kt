/*
 * Unwraps the step-count chart series from the reply's Data entry.
 */
package chief.health.retrofit

import chief.health.ui.common.data.ChartData
import io.reactivex.rxjava3.functions.Function

internal object StepCountXmMapper : Function<Map<String, List<List<ChartData>>>, List<List<ChartData>>> {
    override fun apply(it: Map<String, List<List<ChartData>>>): List<List<ChartData>> = it["Data"]!!
}
