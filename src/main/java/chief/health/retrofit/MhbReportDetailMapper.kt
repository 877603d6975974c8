/*
 * Picks the first entry of a report-detail reply's DATA; an empty DATA makes apply throw.
 */
package chief.health.retrofit

import chief.health.ui.analyze.feature.healthpassbook.viewmodel.ReportDetailModel
import io.reactivex.rxjava3.functions.Function

internal object MhbReportDetailMapper: Function<ReportDetailModel.ReportDetailRp, ReportDetailModel.ReportDetailRp.Data> {
    override fun apply(it: ReportDetailModel.ReportDetailRp) = it.DATA[0]
}
