/*
 * Resolves a BpViewModel through Koin on demand. It uses the store of the produced owner and
 * creation extras from the producer or from the fragment. The fragment's Koin scope, the qualifier
 * and the parameters complete the lookup.
 */
package chief.health.ui.dashboard.uidashboard.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import chief.health.ui.record.bp.viewmodel.BpViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class BpViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<BpViewModel> {

    override fun invoke(): BpViewModel {
        // The owner is produced on each call and used only for its store.
        val viewModelStore = this.ownerProducer().viewModelStore
        // The fallback here is always the fragment's defaults, even when the owner is an activity.
        val creationExtras: CreationExtras =
            this.extrasProducer?.invoke()
                ?: this.fragment.defaultViewModelCreationExtras

        // No explicit key is passed, so ViewModelProvider rules decide whether an existing
        // instance in the store is reused.
        return resolveViewModel(
            BpViewModel::class, viewModelStore, null, creationExtras,
            this.qualifier, this.fragment.getKoinScope(), this.parameters
        )
    }
}
