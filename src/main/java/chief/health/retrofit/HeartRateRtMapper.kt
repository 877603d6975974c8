/*
 * Unwraps the heart-rate records from the reply's Data entry.
 */
package chief.health.retrofit

import chief.health.ui.record.bp.data.HeartRateDataRp
import io.reactivex.rxjava3.functions.Function

internal object HeartRateRtMapper : Function<Map<String, List<HeartRateDataRp>>, List<HeartRateDataRp>> {
    override fun apply(it: Map<String, List<HeartRateDataRp>>): List<HeartRateDataRp> = it["Data"]!!
}
