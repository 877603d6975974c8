/*
 * Turns each subscription notification into a Loading event on the dashboard view model.
 */
package chief.health.ui.dashboard.uidashboard.component

import chief.health.ui.dashboard.uidashboard.viewmodel.UiDashboardViewModel

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

internal class ClothesDialogLoadingConsumer(
    private val uiDashboardViewModel: UiDashboardViewModel,
) : Consumer<Disposable> {
    // Switches the dashboard to the loading state as soon as the subscription starts.
    override fun accept(it: Disposable) {
        // The Disposable is ignored, and each call sends one more Loading event without keeping
        // any state here.
        uiDashboardViewModel.sendEvent(UiDashboardViewModel.UiEvent.UiState.Loading)
    }
}
