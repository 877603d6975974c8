/*
 * Unwraps the list of point redemptions from the reply's Data entry.
 */
package chief.health.retrofit

import chief.health.ui.member.point.data.RedeemRp
import io.reactivex.rxjava3.functions.Function

internal object PointUseHistoryMapper : Function<Map<String, List<RedeemRp>>, List<RedeemRp>> {
    override fun apply(it: Map<String, List<RedeemRp>>): List<RedeemRp> = it["Data"]!!
}
