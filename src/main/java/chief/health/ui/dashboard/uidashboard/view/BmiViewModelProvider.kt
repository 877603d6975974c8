/*
 * Resolves the BmiViewModel through Koin whenever this function is invoked, so it can serve as a
 * lazy property's initializer. Calling ownerProducer and extrasProducer inside invoke defers
 * reading the store and extras until the model is actually requested.
 */
package chief.health.ui.dashboard.uidashboard.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import chief.health.ui.record.bmi.viewmodel.BmiViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class BmiViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<BmiViewModel> {
    override fun invoke(): BmiViewModel {
        val owner = ownerProducer()
        val viewModelStore = owner.viewModelStore
        // Without an extrasProducer, this falls back to the fragment's default creation extras.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        // The store keeps one instance per key, so only the first call builds the model, using the
        // fragment's Koin scope, the qualifier and the parameters; later calls return that same
        // instance.
        return resolveViewModel(
            BmiViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
