/*
 * Builds or retrieves a FoodViewModel through Koin when invoked. The store comes from the produced
 * owner, and the extras come from the producer or from the fragment's defaults. The lookup itself
 * uses the fragment's Koin scope plus the qualifier and parameters.
 */
package chief.health.ui.dashboard.uidashboard.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import chief.health.ui.record.food.viewmodel.FoodViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class FoodViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<FoodViewModel> {

    override fun invoke(): FoodViewModel {
        // Only the owner's store is read here, and the owner is requested freshly on every
        // invocation.
        val viewModelStore = this.ownerProducer().viewModelStore
        // Unlike an activity-aware fallback, this chain goes straight to the fragment's defaults
        // whenever explicit extras are absent.
        val creationExtras: CreationExtras =
            this.extrasProducer?.invoke()
                ?: this.fragment.defaultViewModelCreationExtras

        // Since no custom key is supplied, the store's existing instance for this request, if any,
        // is returned.
        return resolveViewModel(
            FoodViewModel::class, viewModelStore, null, creationExtras,
            this.qualifier, this.fragment.getKoinScope(), this.parameters
        )
    }
}
