/*
 * Unwraps the lab-marker history from the reply's Data entry.
 */
package chief.health.retrofit

import chief.health.ui.record.body.data.A1cTcTgReportDataRp
import io.reactivex.rxjava3.functions.Function

internal object InspectionReportSubHxMapper : Function<Map<String, List<A1cTcTgReportDataRp>>, List<A1cTcTgReportDataRp>> {
    override fun apply(it: Map<String, List<A1cTcTgReportDataRp>>): List<A1cTcTgReportDataRp> = it["Data"]!!
}
