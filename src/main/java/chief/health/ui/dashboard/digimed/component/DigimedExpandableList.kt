/*
 * The report history of DigimedListScreen: one section per month (yyyyMM) whose header expands or
 * collapses it, listing that month's reports (label and time); a tap hands the report back.
 */
package chief.health.ui.dashboard.digimed.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import chief.health.R
import chief.health.ui.dashboard.digimed.data.DigimedReportRp
import chief.health.ui.dashboard.digimed.data.DigimedUIReportState

/**
 * Each state adds a header item, and its report rows only while isExpand is true. So toggling a
 * header adds or removes that month's rows in the LazyColumn.
 */
@Composable
fun DigimedExpandableList(states: SnapshotStateList<DigimedUIReportState>, onClick: (DigimedReportRp) -> Unit) {
    LazyColumn {
        // isExpand.value is read inside the list builder, so a change to it rebuilds the item
        // list.
        states.forEach { state ->
            item(key = state.yyyyMM) {
                Text(
                    text = state.yyyyMM,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600,
                    modifier = Modifier.fillMaxWidth().background(colorResource(R.color.gray))
                        .clickable { state.isExpand.value = !state.isExpand.value }
                        .padding(horizontal = 20.dp, vertical = 10.dp)
                )
            }
            if (state.isExpand.value) {
                // Collapsed months add no rows. An expanded month adds one row per entry of objs,
                // looked up by index.
                items(count = state.objs.size, key = ItemKeyFunction({ it.report_id }, state.objs)) { index ->
                    val rp = state.objs[index]
                    Row(modifier = Modifier.fillMaxWidth().clickable { onClick(rp) }.padding(20.dp)) {
                        Text(text = rp.label, modifier = Modifier.weight(1f))
                        Text(text = rp.datetime)
                    }
                    // One divider follows each report row, so the last row of a month also has one
                    // before the next header.
                    HorizontalDivider(thickness = 1.dp, color = colorResource(R.color.gray))
                }
            }
        }
    }
}
