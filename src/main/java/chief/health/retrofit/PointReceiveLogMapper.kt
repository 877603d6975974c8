/*
 * Unwraps the list of points received from the reply's Data entry.
 */
package chief.health.retrofit

import chief.health.ui.member.point.data.PointDataRp
import io.reactivex.rxjava3.functions.Function

internal object PointReceiveLogMapper : Function<Map<String, List<PointDataRp>>, List<PointDataRp>> {
    override fun apply(it: Map<String, List<PointDataRp>>): List<PointDataRp> = it["Data"]!!
}
