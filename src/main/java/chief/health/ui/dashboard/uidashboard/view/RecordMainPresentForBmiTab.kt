/*
 * Rx Predicate that ignores its Long input. It is true only if the activity's fragment manager
 * finds a fragment tagged RecordMainFg.javaClass.name.
 */
package chief.health.ui.dashboard.uidashboard.view

import chief.health.ui.record.main.view.RecordMainFg
import io.reactivex.rxjava3.functions.Predicate

internal class RecordMainPresentForBmiTab(
    private val fg: UIDashboardFg
) : Predicate<Long>{
     override fun test(it: Long): Boolean =
        (fg.requireActivity().supportFragmentManager.findFragmentByTag(RecordMainFg.javaClass.name) != null)
}
