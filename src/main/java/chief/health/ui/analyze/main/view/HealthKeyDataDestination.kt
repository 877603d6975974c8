/*
 * Composable navigation destination that shows the health key data screen inside an animated
 * content scope, passing it no arguments.
 */
package chief.health.ui.analyze.main.view

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import chief.health.ui.analyze.feature.healthkeydata.HealthKeyDataScreen

@Composable
fun AnimatedContentScope.HealthKeyDataDestination(navBackStackEntry: NavBackStackEntry) {
    HealthKeyDataScreen()
}
