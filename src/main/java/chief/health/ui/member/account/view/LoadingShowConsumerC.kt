/*
 * Brings up the common loading dialog under the dialog's child fragment manager as soon as its Rx
 * chain subscribes.
 */
package chief.health.ui.member.account.view

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import chief.health.ui.common.LoadingDia

class LoadingShowConsumerC(private val dia: BindPhoneDia) : Consumer<Disposable> {
    override fun accept(it: Disposable) {
        LoadingDia.showLoading(dia.childFragmentManager)
    }
}
