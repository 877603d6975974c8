/*
 * Shows the shared loading dialog as soon as a subscription starts. The received Disposable is not
 * used; only the fragment manager that hosts the dialog is needed.
 */
package chief.health.ui.dashboard.digimed.component

import androidx.fragment.app.FragmentManager
import chief.health.ui.common.LoadingDia
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

class RefreshLoadingConsumer(private val fragmentManager: FragmentManager) : Consumer<Disposable>{
    override fun accept(it: Disposable) {
        LoadingDia.showLoading(fragmentManager)
    }
}
