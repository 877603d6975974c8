/*
 * Obtains a HamiViewModel from Koin on demand. The store is taken from the produced owner, and the
 * extras come from the producer with the fragment's defaults as fallback. Koin resolves the view
 * model in the fragment's scope with the given qualifier and parameters.
 */
package chief.health.ui.dashboard.uidashboard.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import chief.health.ui.common.viewmodel.HamiViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class HamiViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<HamiViewModel> {

    override fun invoke(): HamiViewModel {
        // The owner is chosen on every call, which defers the choice of store until resolution
        // happens.
        val viewModelStore = this.ownerProducer().viewModelStore
        // When no extras producer exists, or it returns null, the fragment's default extras are
        // used.
        val creationExtras: CreationExtras =
            this.extrasProducer?.invoke()
                ?: this.fragment.defaultViewModelCreationExtras

        // Existing instances in the selected store are reused, following ViewModelProvider
        // behavior.
        return resolveViewModel(
            HamiViewModel::class, viewModelStore, null, creationExtras,
            this.qualifier, this.fragment.getKoinScope(), this.parameters
        )
    }
}
