/*
 * The health key data tab: the route holds no content yet, so, like HealthReportScreen, it emits no UI.
 */
package chief.health.ui.analyze.feature.healthkeydata

import androidx.compose.runtime.Composable

@Composable
fun HealthKeyDataScreen() {
}
