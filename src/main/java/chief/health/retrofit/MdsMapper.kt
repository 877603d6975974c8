/*
 * Unwraps the member's data sources from the reply's Data entry.
 */
package chief.health.retrofit

import chief.health.ui.member.setting.recordpriority.data.MdsDataRp
import io.reactivex.rxjava3.functions.Function

internal object MdsMapper : Function<Map<String, List<MdsDataRp>>, List<MdsDataRp>> {
    override fun apply(it: Map<String, List<MdsDataRp>>): List<MdsDataRp> = it["Data"]!!
}
