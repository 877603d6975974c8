/*
 * Rx Consumer that ignores its Long. It finds the fragment tagged RecordMainFg.javaClass.name and
 * switches to the tab labelled "血壓" by setting curTag and calling refreshTab.
 */
package chief.health.ui.dashboard.uidashboard.view

import chief.health.ui.record.main.view.RecordMainFg
import io.reactivex.rxjava3.functions.Consumer

internal class SelectBloodPressureTab(
    private val fg: UIDashboardFg
) : Consumer<Long>{
    override fun accept(t: Long) {
        fg.requireActivity().supportFragmentManager.findFragmentByTag(RecordMainFg.javaClass.name)
            ?.apply {
                (this as RecordMainFg).apply {
                    // The first matching label wins. With no match nothing changes, and a
                    // non-RecordMainFg fragment under the tag makes the cast throw.
                    this.tabs.firstOrNull { m -> m.showText == "血壓" }?.let { m ->
                        curTag = m.id
                        refreshTab()
                    }
                }
            }
    }
}
