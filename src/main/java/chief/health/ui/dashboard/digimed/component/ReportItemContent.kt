/*
 * Draws the header row of a measurement report: a result icon, a title, the instrument label and
 * the measurement date taken from the report, then a refresh icon at the far right that asks the
 * view model to reload. Content is declared as a LazyItemScope extension inside the class, so a
 * caller needs both receivers in scope. It is meant to be placed inside a lazy list item.
 * Renders one report row at a given index, followed by a 2dp gray divider. The row's click handler
 * is a ReportItemClick built from the whole report and the FragmentManager, not from the single
 * item.
 */
package chief.health.ui.dashboard.digimed.component

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentManager
import chief.health.R
import chief.health.extension.clickableNoRipple
import chief.health.ui.dashboard.digimed.data.DigimedReportRp
import chief.health.ui.dashboard.digimed.viewmodel.DigimedDetailViewModel
import java.time.format.DateTimeFormatter

class ReportItemContent(
    private val viewModel: DigimedDetailViewModel?,
    private val source: String,
    private val data : DigimedReportRp,
    private val items: List<DigimedReportRp.DigimedReportItemRp>,
    private val fragmentManager: FragmentManager?
){
    /** The report header: Content, refreshing through viewModel. */
    constructor(viewModel: DigimedDetailViewModel, source: String, data: DigimedReportRp) : this(viewModel, source, data, data.data, null)

    /** The measured-item rows: invoke draws item [index] of items, opening its detail through fragmentManager. */
    constructor(items: List<DigimedReportRp.DigimedReportItemRp>, data: DigimedReportRp, fragmentManager: FragmentManager) : this(null, "", data, items, fragmentManager)

    /**
     * Lays the row out from left to right, with a 20 dp spacer at each edge and 10 dp gaps around
     * the leading icon. A 2 dp divider is drawn under the row.
     */
    @Composable
    fun LazyItemScope.Content(){
        Row(
            modifier = Modifier
                .padding(top = 10.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Spacer(modifier = Modifier.size(20.dp))
            // Color.Unspecified keeps the drawable's own colours instead of tinting it with the
            // current content colour.
            Icon(painter = painterResource(R.drawable.faceheart_result), contentDescription = "", modifier = Modifier.size(70.dp).align(Alignment.CenterVertically), tint = Color.Unspecified)
            Spacer(modifier = Modifier.size(10.dp))
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = "量測結果", modifier = Modifier, color = colorResource(R.color.black), fontSize = 16.sp, fontWeight = FontWeight.W600)
                Spacer(modifier = Modifier.size(10.dp))
                Text(text = "量測儀器 : ${data.label}", color = colorResource(R.color.deepGray), fontSize = 14.sp, fontWeight = FontWeight.W500)
                Spacer(modifier = Modifier.size(5.dp))
                // Only the calendar date is shown, as four-digit year, two-digit month and
                // two-digit day; the time of day is dropped.
                Text(text = "量測時間 : ${data.localDateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))}", color =  colorResource(R.color.deepGray), fontSize = 14.sp, fontWeight = FontWeight.W500)
            }
            // The weighted spacer takes all leftover width, which pushes the refresh icon to the
            // right edge however long the texts are.
            Spacer(modifier = Modifier.weight(1f))
            // Reloads the report for the current source
            Icon(painter = painterResource(R.drawable.icon_refresh), contentDescription = "", modifier = Modifier.size(40.dp).align(Alignment.Top).clickableNoRipple {
                // Sends null as the first argument along with the source this item was built with.
                // clickableNoRipple handles the tap, so no ripple is drawn.
                viewModel?.observeReport(null, source)
            }, tint = colorResource(R.color.deepGray))
            Spacer(modifier = Modifier.size(20.dp))
        }
        // The divider sits outside the Row and directly under it, so it separates this header from
        // whatever item follows.
        HorizontalDivider(thickness = 2.dp, color = Color(0xFF666666))
    }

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
            ReportItemClick(data, fragmentManager!!)
        }
        DigimedReportItem(item, onClick)
        HorizontalDivider(
            thickness = 2.dp,
            color = colorResource(id = R.color.gray)
        )
    }
}
