/*
 * Rx Consumer that ignores its Disposable argument and shows LoadingDia through the dashboard
 * fragment's child fragment manager.
 */
package chief.health.ui.dashboard.uidashboard.view

import chief.health.ui.common.LoadingDia
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

internal class ShowLoadingConsumer2(
    private val fg: UIDashboardFg,
) : Consumer<Disposable> {
    override fun accept(it: Disposable) = LoadingDia.showLoading(fg.childFragmentManager)
}
