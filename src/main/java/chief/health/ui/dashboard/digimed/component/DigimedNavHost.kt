/*
 * Routes the Digimed section inside a white full-size box, moving between a main screen, a report
 * screen and a list screen. Main opens a report by title without an id, the report opens the list
 * for that title, and picking a list item reopens the report with the item's id. Only the report
 * screen receives the fragment manager. Leaving main hands control to the caller's onBack rather
 * than popping the stack.
 */
package chief.health.ui.dashboard.digimed.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

@Composable
fun DigimedNavHost(fragmentManager: FragmentManager, navController: NavHostController, onBack: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {

        NavHost(navController = navController, startDestination = "main") {

            composable("empty") { }

            // Main is the start destination with nothing beneath it, so its back action calls the
            // outer onBack.
            composable("main") {
                DigimedMainScreen(
                    onOpenReport = { title ->
                        navController.navigate("report/$title")
                    },
                    onBack = { onBack() }
                )
            }

            composable(
                route = "report/{title}?reportId={reportId}",
                arguments = listOf(
                    navArgument("reportId") { nullable = true },
                    navArgument("title") { defaultValue = "" }
                )
            ) {

                // This is null when the report comes from main, because that route leaves out the
                // reportId query.
                val reportId = it.arguments?.getString("reportId")
                val title = it.arguments?.getString("title") ?: ""

                DigimedReportScreen(
                    id = reportId,
                    source = title.lowercase(),
                    title = title,
                    onOpenList = { navController.navigate("list/$title") },
                    onBack = { navController.popBackStack() },
                    fragmentManager = fragmentManager
                )
            }

            composable("list/{title}") {

                val title = it.arguments?.getString("title") ?: ""
                val type = title.lowercase()

                DigimedListScreen(
                    source = type,
                    title = title,
                    onReport = { id ->

                        // Replace the report already on the back stack instead of stacking another one
                        navController.navigate("report/$title?reportId=$id") {
                            // Given a stack of main, report and list, this removes both the report
                            // and the list, which leaves main followed by the new report, so back
                            // from the new report returns to main.
                            popUpTo("report/{title}?reportId={reportId}") { inclusive = true }
                            launchSingleTop = true
                        }

                    },
                    onBack = { navController.popBackStack() }
                )
            }
        }
    }
}
