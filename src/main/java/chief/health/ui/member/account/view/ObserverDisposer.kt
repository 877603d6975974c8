/*
 * Ends a Compose disposable effect by detaching its lifecycle observer from the owner's lifecycle,
 * so the observer stops receiving events.
 */
package chief.health.ui.member.account.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ObserverDisposer(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        // It runs when the effect leaves composition or its keys change.
        lifecycleOwner.lifecycle.removeObserver(observer);
    }
}
