/*
 * Resolves the RapidViewModel through Koin each time this function is invoked, so it can back a
 * lazy property. The owner, extras and Koin scope are all read at call time rather than at
 * construction, so they reflect the fragment's state when the model is first needed.
 */
package chief.health.ui.dashboard.uidashboard.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import chief.health.ui.rapid.viewmodel.RapidViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class RapidViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<RapidViewModel> {
    override fun invoke(): RapidViewModel {
        val owner = ownerProducer()
        val viewModelStore = owner.viewModelStore
        // A supplied extrasProducer takes precedence; if there is none, the fragment's own default
        // creation extras are used.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        // Koin looks the model up in the owner's store and creates it from the fragment's Koin
        // scope and the given parameters only if it is absent, so repeated calls against one store
        // return the same instance.
        return resolveViewModel(
            RapidViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
