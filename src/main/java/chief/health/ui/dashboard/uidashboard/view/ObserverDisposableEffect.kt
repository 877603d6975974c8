/*
 * Removes a lifecycle observer from its owner's lifecycle when a Compose disposable effect ends,
 * so the observer receives no further events.
 */
package chief.health.ui.dashboard.uidashboard.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ObserverDisposableEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
