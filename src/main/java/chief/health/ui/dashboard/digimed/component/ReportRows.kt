/*
 * The rows of DigimedReportScreen's list: the report header (ReportItemContent's Content), one
 * measured item followed by a divider (opens DigimedDetailDia through ReportItemClick), and the
 * expanded footer (DigimedReportFooterItem on the screen's expand state).
 */
package chief.health.ui.dashboard.digimed.component

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import chief.health.R
import chief.health.ui.dashboard.digimed.data.DigimedReportRp
import chief.health.ui.dashboard.digimed.viewmodel.DigimedDetailViewModel

@Composable
fun LazyItemScope.ReportHeader(model: DigimedDetailViewModel, source: String, rp: DigimedReportRp) {
    with(ReportItemContent(model, source, rp)) { Content() }
}

@Composable
fun ReportItem(data: DigimedReportRp.DigimedReportItemRp, rp: DigimedReportRp, fm: FragmentManager) {
    val onClick = remember(rp, fm) { ReportItemClick(rp, fm) }
    DigimedReportItem(data, onClick)
    HorizontalDivider(thickness = 2.dp, color = colorResource(id = R.color.gray))
}

@Composable
fun LazyItemScope.ExpandedReport(
    source: String,
    rp: DigimedReportRp,
    model: DigimedDetailViewModel,
    fm: FragmentManager,
    context: Context,
    isExpanded: MutableState<Boolean>
) {
    DigimedReportFooterItem(source, rp, model, fm, context, isExpanded).invoke(this)
}
