/*
 * Unwraps the sleep summaries from the reply's Data entry.
 */
package chief.health.retrofit

import chief.health.ui.record.sport.data.SleepRp
import io.reactivex.rxjava3.functions.Function

internal object SleepSummaryMapper : Function<Map<String, List<SleepRp>>, List<SleepRp>> {
    override fun apply(it: Map<String, List<SleepRp>>): List<SleepRp> = it["Data"]!!
}
