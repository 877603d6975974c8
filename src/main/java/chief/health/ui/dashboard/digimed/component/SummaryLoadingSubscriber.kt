/*
 * Shows the loading dialog when the summary request is subscribed; it is paired with a doFinally
 * call that hides it.
 */
package chief.health.ui.dashboard.digimed.component

import androidx.fragment.app.FragmentManager
import chief.health.ui.common.LoadingDia
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

internal class SummaryLoadingSubscriber(private val fragmentManager: FragmentManager) : Consumer<Disposable> {
    override fun accept(t: Disposable) {
        LoadingDia.showLoading(fragmentManager)
    }
}
