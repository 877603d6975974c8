/*
 * Unwraps a report-list reply to its DATA rows, so subscribers receive the rows without the reply
 * wrapper.
 */
package chief.health.retrofit

import chief.health.ui.analyze.feature.healthpassbook.viewmodel.ReportListModel
import io.reactivex.rxjava3.functions.Function

internal object MhbReportListMapper: Function<ReportListModel.ReportListRp, List<ReportListModel.ReportListRp.Data>> {
    override fun apply(it: ReportListModel.ReportListRp) = it.DATA
}
