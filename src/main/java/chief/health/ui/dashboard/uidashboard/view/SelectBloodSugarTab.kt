/*
 * Rx Consumer that ignores its Long. It finds the fragment tagged RecordMainFg.javaClass.name and
 * selects the tab labelled "血糖" by setting curTag, then calling refreshTab.
 */
package chief.health.ui.dashboard.uidashboard.view

import chief.health.ui.record.main.view.RecordMainFg
import io.reactivex.rxjava3.functions.Consumer

internal class SelectBloodSugarTab(
    private val fg: UIDashboardFg
) : Consumer<Long>{
    override fun accept(t: Long) {
        fg.requireActivity().supportFragmentManager.findFragmentByTag(RecordMainFg.javaClass.name)
            ?.apply {
                (this as RecordMainFg).apply {
                    // Only the first tab with this label is used. If none exists nothing happens,
                    // and a fragment of another type under the tag makes the cast throw.
                    this.tabs.firstOrNull { m -> m.showText == "血糖" }?.let { m ->
                        curTag = m.id
                        refreshTab()
                    }
                }
            }
    }
}
