/*
 * The "analyze" tab: one AnalyzeRoughItem card per analysis result of the member; a card's detail
 * button opens RectItemDetailDia for that type.
 */
package chief.health.ui.analyze.feature.healthanalyze

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import chief.health.manager.PreferManager
import chief.health.ui.common.component.LoadingDialog
import org.koin.androidx.compose.koinViewModel

@Composable
fun HealthAnalyzeScreen(fm: FragmentManager, preferManager: PreferManager, model: AnalyzeRoughModel = koinViewModel()) {
    // LaunchedEffect keyed on Unit runs the request once when the screen enters composition, not
    // again on every recomposition.
    LaunchedEffect(Unit) { model.getResults() }
    LoadingDialog(visible = model.isLoading.collectAsState().value)
    // A null reply, null data or null results all fall back to an empty map, so the list is empty
    // instead of failing.
    val results = model.data.collectAsState().value?.data?.results ?: mapOf()
    LazyColumn(Modifier.fillMaxSize().padding(15.dp)) {
        // The map entries are turned into a list for items(). Each entry's key is both shown by
        // its card and passed as the type argument of the detail dialog, so a key must be one that
        // RectItemDetailDia can look up.
        items(results.entries.toList()) { (key, result) ->
            AnalyzeRoughItem(key, result) { RectItemDetailDia.newInstance(key).show(fm) }
        }
    }
}
