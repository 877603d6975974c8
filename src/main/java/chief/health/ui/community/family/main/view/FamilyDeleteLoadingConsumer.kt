/*
 * Shows the loading dialog on the host's child fragment manager as soon as an Rx delete call is
 * subscribed and hands over its Disposable.
 */
package chief.health.ui.community.family.main.view

import chief.health.ui.common.LoadingDia
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

class FamilyDeleteLoadingConsumer<T>(private val familyDia: FamilyDia) : Consumer<Disposable> {

    override fun accept(it: Disposable) {
        LoadingDia.showLoading(familyDia.childFragmentManager)
    }


}
