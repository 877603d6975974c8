/*
 * Shows the fragment's loading view whenever a subscription starts. It is used as an Rx Consumer
 * of the Disposable, and it never hides the view.
 */
package chief.health.ui.dashboard.consultant.view

import android.view.View

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

internal class LoadingVisibilityConsumer(
    private val fg: ConsultantMsgFg
): Consumer<Disposable> {
    override fun accept(it: Disposable) {
        fg.binding.loadingView.visibility = View.VISIBLE
    }
}
