/*
 * Renders one report row at a given index, followed by a 2dp gray divider. The row's click handler
 * is a ReportItemClick built from the whole report and the FragmentManager, not from the single
 * item.
 */
package chief.health.ui.dashboard.digimed.component

import android.annotation.SuppressLint
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import chief.health.R
import chief.health.ui.dashboard.digimed.data.DigimedReportRp

class ReportItemContent(
    private val items: List<DigimedReportRp.DigimedReportItemRp>,
    private val data: DigimedReportRp,
    private val fragmentManager: FragmentManager
) {
    @SuppressLint("ComposableNaming")
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Throws if index is outside items.
        val item =
            items[index]
        // Keyed on data and fragmentManager, so the handler is rebuilt only when either of them
        // changes and stays the same object across other recompositions.
        val onClick = remember(data, fragmentManager) {
            ReportItemClick(data, fragmentManager)
        }
        DigimedReportItem(item, onClick)
        HorizontalDivider(
            thickness = 2.dp,
            color = colorResource(id = R.color.gray)
        )
    }
}
