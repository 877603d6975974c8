/*
 * Shows a full-screen white list of measurement reports for one source, asking the view model to
 * load them once on first composition, under a nav bar with a back action. Tapping an entry hands
 * that entry's report id to onReport.
 */
package chief.health.ui.dashboard.digimed.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import chief.health.ui.common.component.NavBar
import chief.health.ui.dashboard.digimed.viewmodel.DigimedListViewModel
import org.koin.androidx.compose.navigation.koinNavViewModel

@Composable
fun DigimedListScreen(
    viewModel: DigimedListViewModel = koinNavViewModel(),
    title: String,
    source: String,
    onReport: (String) -> Unit,
    onBack: () -> Unit
) {
    // Keyed on Unit, so loadList runs once per entry into composition; recomposing with a
    // different source does not reload.
    LaunchedEffect(Unit) {
        viewModel.loadList(source)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(contentAlignment = Alignment.TopStart) {
            // Source "kvq" gets a fixed title, while any other source adds a suffix to the given
            // title.
            val navTitle = if (source=="kvq") "愛腦快篩量測紀錄" else "${title}量測紀錄"
            NavBar(navTitle) {
                onBack()
            }
        }

        // The list shows whatever state the view model holds when this composes.
        val reportListState=viewModel.reportListState
        DigimedExpandableList(reportListState) {
            // Only the tapped item's report_id leaves this screen.
            onReport(it.report_id)
        }

    }
}
