/*
 * Rx Predicate that ignores its Long. It passes only while the activity's fragment manager holds a
 * fragment tagged RecordMainFg.javaClass.name.
 */
package chief.health.ui.dashboard.uidashboard.view

import chief.health.ui.record.main.view.RecordMainFg
import io.reactivex.rxjava3.functions.Predicate

internal class RecordMainPresentForBloodPressureTab(
    private val fg: UIDashboardFg
) : Predicate<Long>{
     override fun test(it: Long): Boolean =
        (fg.requireActivity().supportFragmentManager.findFragmentByTag(RecordMainFg.javaClass.name) != null)
}
