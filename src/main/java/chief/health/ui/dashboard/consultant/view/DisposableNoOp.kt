/*
 * Rx Consumer of Disposable that does nothing, for subscribe hooks needing no side effect.
 */
package chief.health.ui.dashboard.consultant.view

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

internal object DisposableNoOp: Consumer<Disposable> {
    override fun accept(disposable: Disposable) {

    }
}
