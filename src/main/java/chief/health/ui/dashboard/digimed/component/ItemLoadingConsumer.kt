/*
 * Shows the shared loading dialog when a stream is subscribed. The Disposable is ignored; its
 * Consumer<Disposable> signature fits RxJava's doOnSubscribe.
 */
package chief.health.ui.dashboard.digimed.component

import androidx.fragment.app.FragmentManager
import chief.health.ui.common.LoadingDia
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

class ItemLoadingConsumer(private val fragmentManager: FragmentManager) : Consumer<Disposable>{
    override fun accept(it: Disposable) {
        LoadingDia.showLoading(fragmentManager)
    }
}
