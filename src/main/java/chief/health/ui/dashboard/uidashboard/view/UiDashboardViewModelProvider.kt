/*
 * Produces a UiDashboardViewModel through Koin when invoked. It reads the store from the owner
 * producer and settles the creation extras through a fallback chain. The fragment's Koin scope,
 * the qualifier and the parameter producer then drive the lookup, which resolves against the
 * chosen store.
 */
package chief.health.ui.dashboard.uidashboard.view

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import chief.health.ui.dashboard.uidashboard.viewmodel.UiDashboardViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class UiDashboardViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<UiDashboardViewModel> {
    override fun invoke(): UiDashboardViewModel {
        // Calling the producer here defers the owner choice until first use, so the owner must be
        // valid when this runs.
        val viewModelStoreOwner = ownerProducer()
        val viewModelStore = viewModelStoreOwner.viewModelStore
        // A missing producer and a producer that returns null both leave this null, and either
        // case falls through to the defaults below.
        var factoryExtras = extrasProducer?.invoke()
        if (factoryExtras == null) {
            // An owner that is a ComponentActivity supplies its own defaults; any other owner uses
            // the fragment's defaults.
            factoryExtras = (viewModelStoreOwner as? ComponentActivity)?.defaultViewModelCreationExtras
                ?: fragment.defaultViewModelCreationExtras
        }

        // The store already held may return an existing instance.
        return resolveViewModel(
            UiDashboardViewModel::class,
            viewModelStore,
            null,
            factoryExtras,
            qualifier,
            fragment.getKoinScope(),
            parameters
        )
    }
}
