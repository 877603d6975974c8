/*
 * Acts as an RxJava Consumer of Disposable that pushes a Loading state into UiDashboardViewModel.
 */
package chief.health.ui.dashboard.uidashboard.component

import chief.health.ui.dashboard.uidashboard.viewmodel.UiDashboardViewModel
import chief.health.ui.dashboard.uidashboard.viewmodel.UiDashboardViewModel.UiEvent.UiState
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

// 定义一个消费者，订阅时发送加载中事件
private class ThemeDialogRightItemConsumer<T>(val uiDashboardViewModel: UiDashboardViewModel) :
    Consumer<Disposable> {

    /**
     * The Disposable is ignored, and every call sends one Loading event, so repeated subscriptions
     * send repeated events.
     */
    override fun accept(it: Disposable) {
        uiDashboardViewModel.sendEvent(
            UiState.Loading
        )
    }
}
