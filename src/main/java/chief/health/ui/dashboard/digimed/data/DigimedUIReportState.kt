/*
 * Holds one month's reports for the dashboard, with an observable expand flag that starts
 * expanded.
 */
package chief.health.ui.dashboard.digimed.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class DigimedUIReportState(
    var isExpand: MutableState<Boolean> = mutableStateOf(true),
    var yyyyMM: String,
    var objs: MutableList<DigimedReportRp>
)
