/*
 * On subscription to its Rx chain, puts the loading dialog up in the dialog's child fragment
 * manager.
 */
package chief.health.ui.member.account.view

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import chief.health.ui.common.LoadingDia

class LoadingShowConsumerB(private val dia: BindPhoneDia) : Consumer<Disposable> {
    override fun accept(it: Disposable) {
        LoadingDia.showLoading(dia.childFragmentManager)
    }
}
