/*
 * Adapts showing the loading dialog to an RxJava Consumer of Disposable, so it can be passed as a
 * subscribe-time hook.
 */
package chief.health.ui.community.family.main.view

import chief.health.ui.common.LoadingDia
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

// Shows the loading dialog as soon as the request is subscribed.
internal class ShowLoadingConsumer(private val dia: FamilyDia) : Consumer<Disposable> {
    /**
     * The Disposable is never used or disposed here.
     */
    override fun accept(it: Disposable) {
        LoadingDia.showLoading(dia.childFragmentManager)
    }
}
