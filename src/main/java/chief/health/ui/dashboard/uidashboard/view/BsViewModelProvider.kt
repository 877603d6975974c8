/*
 * Resolves a BsViewModel lazily through Koin. It reads the store from the produced owner and takes
 * creation extras from the producer or, failing that, from the fragment. Resolution then runs in
 * the fragment's Koin scope.
 */
package chief.health.ui.dashboard.uidashboard.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import chief.health.ui.record.bs.viewmodel.BsViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class BsViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<BsViewModel> {

    override fun invoke(): BsViewModel {
        // The producer is called at invoke time, so the owner must be available when the view
        // model is first needed.
        val viewModelStore = this.ownerProducer().viewModelStore
        // A null producer or a null result both select the fragment's defaults; the owner's type
        // is never consulted.
        val creationExtras: CreationExtras =
            this.extrasProducer?.invoke()
                ?: this.fragment.defaultViewModelCreationExtras

        // An instance already in the store is returned instead of a new one being created.
        return resolveViewModel(
            BsViewModel::class, viewModelStore, null, creationExtras,
            this.qualifier, this.fragment.getKoinScope(), this.parameters
        )
    }
}
