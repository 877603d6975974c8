/*
 * Unwraps the push message history from the reply's Data entry.
 */
package chief.health.retrofit

import chief.health.ui.dashboard.healthkeep.data.PushData_S
import io.reactivex.rxjava3.functions.Function

internal object PushHistoryMapper : Function<Map<String, List<PushData_S>>, List<PushData_S>> {
    override fun apply(it: Map<String, List<PushData_S>>): List<PushData_S> = it["Data"]!!
}
