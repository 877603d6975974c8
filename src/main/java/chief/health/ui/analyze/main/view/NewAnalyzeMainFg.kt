/*
 * Builds the analyze section's whole UI in Jetpack Compose inside one fragment: a white tab row
 * sits above a NavHost that switches between health analysis, the passbook hub and the passbook's
 * list and detail screens. A single NavController, remembered in the composition, is shared by the
 * tab row and every destination. Its current route is read back as state, which drives the tab
 * highlight. Screens get navigation as callbacks or the controller itself, and option pickers open
 * as dialog fragments on this fragment's child fragment manager.
 */
package chief.health.ui.analyze.main.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import chief.health.extension.clickableNoRipple
import chief.health.ui.analyze.feature.healthanalyze.HealthAnalyzeScreen
import chief.health.ui.analyze.feature.healthpassbook.AdultPreventDetailScreen
import chief.health.ui.analyze.feature.healthpassbook.AdultPreventListScreen
import chief.health.ui.analyze.feature.healthpassbook.CheckResultScreen
import chief.health.ui.analyze.feature.healthpassbook.HealthPassbookScreen
import chief.health.ui.analyze.feature.healthpassbook.ReportListScreen
import chief.health.ui.analyze.feature.healthpassbook.SeeDoctorDetailScreen
import chief.health.ui.analyze.feature.healthpassbook.SeeDoctorListScreen
import chief.health.ui.analyze.feature.healthpassbook.UseMedDetailScreen
import chief.health.ui.analyze.feature.healthpassbook.UseMedListScreen
import chief.health.ui.analyze.feature.healthpassbook.route.PassbookRoutes
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.ReportListModel
import chief.health.ui.analyze.healthinspect.view.HealthInspectItemListDia
import chief.health.ui.base.BaseFragment
import chief.health.ui.common.customselect.view.SelectDia

/**
 * Draws no XML layout; all of its content comes from the ComposeView returned by onCreateView, and
 * the TAG parameter defaults to the companion object's class name.
 */
class NewAnalyzeMainFg(override var TAG: String = Companion.javaClass.name) : BaseFragment() {

    companion object {
        val TAG: String = javaClass.name
        /**
         * Creates the fragment with an empty arguments Bundle, so nothing is read from arguments
         * later.
         */
        fun newInstance(): NewAnalyzeMainFg {
            return NewAnalyzeMainFg().apply {
                arguments = Bundle().apply {
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext is safe here because onCreateView only runs while the fragment is
        // attached; the ComposeView's content is rebuilt whenever state read inside setContent
        // changes.
        return ComposeView(requireContext()).apply {
            setContent {
                // remember keeps one controller across recompositions, and
                // currentBackStackEntryAsState turns each navigation into a recomposition.
                // currentRoute is the destination's route pattern, not the filled-in one; it is
                // null before the graph is set.
                val navController = rememberNavController()
                val navBackStackEntry by navController.currentBackStackEntryAsState()
                val currentRoute = navBackStackEntry?.destination?.route
        
                // 自訂 Top Tab Bar + 主要內容
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .systemBarsPadding()
                        .background(Color(0xFFDCDCDC))
                        .padding(top = 60.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The tab keys double as navigation routes; a tab's position in this list is
                    // the index stored in selectedIndex.
                    val tabs = listOf("analyze")
                    // Holds the last matched tab, so when the current route matches no tab key
                    // (for example SEEDOCTOR_LIST) the previous tab stays highlighted.
                    var selectedIndex by remember { mutableStateOf(0) }
                    // 根據 currentRoute 更新 selectedIndex，report 不會被選取
                    val idx = tabs.indexOfFirst { it != "report" && currentRoute?.startsWith(it) == true }
                        .takeIf { it >= 0 }
                    // Only writes when a match is found, e.g. currentRoute "analyze" gives idx 0
                    // and selectedIndex 0, while "CHECK_RESULT" gives -1, then null, and leaves
                    // selectedIndex unchanged. The report key is never chosen here, so it never
                    // becomes the highlighted tab.
                    if (idx != null) selectedIndex = idx
                    // Tab Bar 外框
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(36.dp)
                            .background(Color.White),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Emits one weighted Box per tab, with a thin divider after every tab
                        // except the last.
                        tabs.forEachIndexed { index, route ->
                            val isLastTab = route == "report"
                            // The "report" entry acts as a button, not a tab, so it is never
                            // marked selected even if its index matches.
                            val isSelected = selectedIndex == index && !isLastTab
                            // Maps each route key to its on-screen label; a key not listed here
                            // shows an empty label.
                            val tabLabel = when(route) {
                                "keydata" -> "健康關鍵數據"
                                "analyze" ->{
                                    "健康分析"
                                }
                                "PASSBOOK" -> {
                                    "健康存摺"
                                }
                                "report" -> "健檢報告"
                                else -> ""
                            }
                            // Weights share the row's width, e.g. keydata at 1.3 beside two tabs
                            // at 1 gets 1.3/3.3, about 39% of the row.
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .weight(if(route=="keydata") 1.3f else 1f)
                                    .clickableNoRipple({
                                        // The report entry opens the inspection item list dialog
                                        // on the child fragment manager, so the dialog is tied to
                                        // this fragment and no route change happens.
                                        if(isLastTab){
                                            val dialog = HealthInspectItemListDia.newInstance()
                                            dialog.show(childFragmentManager)
                                        }else{
                                            // Switches tabs by swapping the history rather than
                                            // adding to it.
                                            navController.navigate(route) {
                                                // Pops everything up to and including the graph's
                                                // start destination, so after a tab switch the
                                                // chosen tab's screen is the only entry and back
                                                // never returns to the previous tab.
                                                popUpTo(navController.graph.startDestinationId) { inclusive = true }
                                                // Tapping the tab that is already showing does not
                                                // stack a second copy of it.
                                                launchSingleTop = true
                                            }
                                        }
                                    }),
                                contentAlignment = Alignment.Center
                            ){
                                Text(
                                    text = tabLabel,
                                    color = Color(0xFF525252),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Medium,
                                )
                                // Draws a 3dp blue underline along the bottom of the selected tab,
                                // 1dp above the bottom edge.
                                if(isSelected && !isLastTab) {
                                    Box(modifier = Modifier
                                        .align(Alignment.BottomCenter)
                                        .padding(bottom = 1.dp)
                                        .fillMaxWidth(1f)
                                        .height(3.dp)
                                        .background(Color(0xFF2090CB))
                                    )
                                }
                            }
                            // lastIndex is size minus one, so with a single tab no divider is
                            // drawn.
                            if(index != tabs.lastIndex){
                                Box(modifier = Modifier
                                    .width(1.dp)
                                    .fillMaxHeight()
                                    .align(Alignment.CenterVertically)
                                    .background(Color.LightGray)
                                )
                            }
                        }
                    }
                    //  NavHost 主畫面區
                    NavHost(navController = navController, startDestination = "analyze") {
                        // Start destination of the NavHost, and the route tabs[0] matches, so the
                        // first tab is highlighted from the first frame.
                        composable("analyze") {
                            HealthAnalyzeScreen(childFragmentManager, preferManager = preferManager)
                        }
                        composable("keydata") {
                        }
                        // Passbook hub: each of its three callbacks pushes a plain route, so back
                        // from those screens returns here.
                        composable("PASSBOOK") {
                            HealthPassbookScreen(
                                onCheckResult = { navController.navigate("CHECK_RESULT") },
                                onSeeDockerList = { navController.navigate("SEEDOCTOR_LIST") },
                                onUseMedList = { navController.navigate("USEMED_LIST") }
                            )
                        }
                        // The list passes rec_seq first and doctor_type second, but the named
                        // arguments below put each value in its own slot whatever the order. The
                        // route it builds has to fit the SEEDOCTOR_DETAIL_BASE query pattern
                        // registered next, or navigation cannot resolve it.
                        composable("SEEDOCTOR_LIST") {
                            SeeDoctorListScreen(
                                onBack = { navController.popBackStack() },
                                onItemClick = { rec_seq: String, doctor_type: String ->
                                    navController.navigate(
                                        PassbookRoutes.generateSeeDoctorDetailRoute(
                                            doctor_type = doctor_type,
                                            rec_seq = rec_seq
                                        )
                                    )
                                }
                            )
                        }
                        // Both values are read from query parameters; navArgument with an empty
                        // block sets no type, which Navigation treats as a string.
                        composable(
                            route = "SEEDOCTOR_DETAIL_BASE?doctor_type={doctor_type}&rec_seq={rec_seq}",
                            arguments = listOf(
                                navArgument("doctor_type") { },
                                navArgument("rec_seq") { }
                            )
                        ) {
                            // Gets the controller itself rather than callbacks, so its back and
                            // forward moves use the same back stack as the rest of this host.
                            SeeDoctorDetailScreen(navController)
                        }
                        // Same shape as the see-doctor list: the built detail route has to fit the
                        // USEMED_DETAIL pattern with rec_seq and type query parameters.
                        composable("USEMED_LIST") {
                            UseMedListScreen(
                                onBack = { navController.popBackStack() },
                                onItemClick = { rec_seq: String, type: String ->
                                    navController.navigate(
                                        PassbookRoutes.generateUseMedDetailRoute(
                                            rec_seq = rec_seq,
                                            type = type
                                        )
                                    )
                                }
                            )
                        }
                        // Detail destination keyed by rec_seq and type, both untyped arguments, so
                        // both are handled as strings.
                        composable(
                            route = "USEMED_DETAIL?rec_seq={rec_seq}&type={type}",
                            arguments = listOf(
                                navArgument("rec_seq") { },
                                navArgument("type") { }
                            )
                        ) {
                            UseMedDetailScreen(navController)
                        }
                        // Check-result screen branches to the report list, the see-doctor list or
                        // the adult prevention list; the last two reuse routes also reached from
                        // other screens.
                        composable("CHECK_RESULT"){
                            CheckResultScreen(
                                onBack = { navController.popBackStack() },
                                onReportList = { source ->
                                    val sourceText = when (source) {
                                        // The when is used as a value and has no else branch, so
                                        // it must cover every ReportListSource case, and a new
                                        // case means adding a branch here. Each branch yields that
                                        // case's own text, which becomes the {name} path segment
                                        // of the report list route.
                                        ReportListModel.ReportListSource.Cancer -> ReportListModel.ReportListSource.Cancer.text
                                        ReportListModel.ReportListSource.BloodSugar -> ReportListModel.ReportListSource.BloodSugar.text
                                        ReportListModel.ReportListSource.BloodFat -> ReportListModel.ReportListSource.BloodFat.text
                                        ReportListModel.ReportListSource.Media -> ReportListModel.ReportListSource.Media.text
                                        ReportListModel.ReportListSource.Other -> ReportListModel.ReportListSource.Other.text
                                    }
                                    navController.navigate(
                                        PassbookRoutes.generateReportListRoute(sourceText)
                                    )
                                },
                                onSeeDockerList = {
                                    navController.navigate("SEEDOCTOR_LIST")
                                },
                                onAdultPreventList = {
                                    navController.navigate("CHECK_ADULT_PREVENT_LIST")
                                }
                            )
                        }
                        // The source text travels as a path segment, so the route built by
                        // generateReportListRoute has to be the base followed by one segment.
                        composable(
                            route = "CHECK_REPORT_LIST_BASE/{name}",
                            arguments = listOf(
                                navArgument("name") { },
                            )
                        ) {
                            // The screen asks the host to show a single-choice picker: the options
                            // go into a SelectDia, and the chosen item comes back through the
                            // screen's onselect callback.
                            ReportListScreen(
                                onOptsClick = { opt, onselect ->
                                    val dialog = SelectDia.newInstance().setOptions(opt).setOnItemClick {
                                        // Runs when the user picks an item in the dialog, handing
                                        // the selection back to the Compose screen that asked for
                                        // it.
                                        onselect(it)
                                    }
                                    dialog.show(childFragmentManager)
                                },
                                onItemClick = { rec_seq ->
                                    // TODO: 導航到詳細頁面
                                },
                                onBack = {
                                    navController.popBackStack()
                                }
                            )
                        }
                        // Adult prevention list uses the same SelectDia picker pattern, and opens
                        // a detail screen keyed by test date and hospital name.
                        composable("CHECK_ADULT_PREVENT_LIST") {
                            AdultPreventListScreen(
                                onOptsClick = { opt, onselect ->
                                    val dialog = SelectDia.newInstance().setOptions(opt).setOnItemClick {
                                        // Forwards the picked option to the list screen, which
                                        // then decides what to reload or filter.
                                        onselect(it)
                                    }
                                    dialog.show(childFragmentManager)
                                },
                                onItemClick = { test_date, hosp_name ->
                                    navController.navigate(
                                        PassbookRoutes.generateAdultPreventDetailRoute(
                                            test_date = test_date,
                                            hosp_name = hosp_name
                                        )
                                    )
                                },
                                onBack = { navController.popBackStack() }
                            )
                        }
                        // Both values are query parameters, so the route built by
                        // generateAdultPreventDetailRoute has to carry test_date and hosp_name
                        // under these exact names.
                        composable(
                            route = "CHECK_ADULT_PREVENT_DETAIL_BASE?test_date={test_date}&hosp_name={hosp_name}",
                            arguments = listOf(
                                navArgument("test_date") { },
                                navArgument("hosp_name") { }
                            )
                        ) {
                            // Detail screen gets only a back callback, so it cannot navigate any
                            // further through this host.
                            AdultPreventDetailScreen(
                                onBack = { navController.popBackStack() }
                            )
                        }
                    }

                }
            }
        }
    }

}
