/*
 * Rx Consumer that ignores its Long. It finds the fragment tagged RecordMainFg.javaClass.name and
 * selects the tab labelled "體重BMI" through curTag and refreshTab.
 */
package chief.health.ui.dashboard.uidashboard.view

import chief.health.ui.record.main.view.RecordMainFg
import io.reactivex.rxjava3.functions.Consumer

internal class SelectBmiTab(
    private val fg: UIDashboardFg
) : Consumer<Long>{
    override fun accept(t: Long) {
        fg.requireActivity().supportFragmentManager.findFragmentByTag(RecordMainFg.javaClass.name)
            ?.apply {
                (this as RecordMainFg).apply {
                    // The label must match exactly and the first match wins. With no match nothing
                    // changes, and a fragment that is not RecordMainFg makes the cast throw.
                    this.tabs.firstOrNull { m -> m.showText == "體重BMI" }?.let { m ->
                        curTag = m.id
                        refreshTab()
                    }
                }
            }
    }
}
