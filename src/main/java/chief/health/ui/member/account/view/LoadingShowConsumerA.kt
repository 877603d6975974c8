/*
 * Shows the shared loading dialog on the dialog's child fragment manager when its Rx chain is
 * subscribed to.
 */
package chief.health.ui.member.account.view

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import chief.health.ui.common.LoadingDia

class LoadingShowConsumerA(private val dia: BindPhoneDia) : Consumer<Disposable> {
    override fun accept(it: Disposable) {
        LoadingDia.showLoading(dia.childFragmentManager)
    }
}
