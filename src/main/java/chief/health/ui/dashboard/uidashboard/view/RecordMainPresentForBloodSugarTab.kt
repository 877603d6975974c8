/*
 * Rx Predicate that ignores the Long value. It returns true only when a fragment tagged
 * RecordMainFg.javaClass.name exists in the activity's manager.
 */
package chief.health.ui.dashboard.uidashboard.view

import chief.health.ui.record.main.view.RecordMainFg
import io.reactivex.rxjava3.functions.Predicate

internal class RecordMainPresentForBloodSugarTab(
    private val fg: UIDashboardFg
) : Predicate<Long>{
     override fun test(it: Long): Boolean =
        (fg.requireActivity().supportFragmentManager.findFragmentByTag(RecordMainFg.javaClass.name) != null)
}
