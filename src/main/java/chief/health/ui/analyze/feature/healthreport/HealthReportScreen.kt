/*
 * Declares a composable that receives a navigation controller and emits no UI.
 */
package chief.health.ui.analyze.feature.healthreport

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

@Composable
fun HealthReportScreen(
        navController: NavHostController
) {

}
