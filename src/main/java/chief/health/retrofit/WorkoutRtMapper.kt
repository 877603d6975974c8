/*
 * Unwraps the workout records from the reply's Data entry.
 */
package chief.health.retrofit

import chief.health.ui.record.sport.data.WorkoutDataRp
import io.reactivex.rxjava3.functions.Function

internal object WorkoutRtMapper : Function<Map<String, List<WorkoutDataRp>>, List<WorkoutDataRp>> {
    override fun apply(it: Map<String, List<WorkoutDataRp>>): List<WorkoutDataRp> = it["Data"]!!
}
