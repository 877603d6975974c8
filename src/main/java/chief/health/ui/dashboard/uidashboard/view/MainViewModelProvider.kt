/*
 * Resolves a Koin-managed MainViewModel on demand. It takes the view-model store from the supplied
 * owner and the creation extras from the first source that yields one. The lookup then runs in the
 * fragment's Koin scope with the given qualifier and parameters.
 */
package chief.health.ui.dashboard.uidashboard.view

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import chief.health.ui.dashboard.viewmodel.MainViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class MainViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<MainViewModel> {

    override fun invoke(): MainViewModel {
        // The owner is produced at call time rather than at construction, so the choice of store
        // waits until the view model is first requested.
        val owner = this.ownerProducer()
        val viewModelStore = owner.viewModelStore
        // The explicit extras producer wins. Without one, an owner that is a ComponentActivity
        // supplies its defaults, and any other owner falls back to the fragment's defaults.
        val creationExtras: CreationExtras =
            this.extrasProducer?.invoke()
                ?: (owner as? ComponentActivity)?.defaultViewModelCreationExtras
                ?: this.fragment.defaultViewModelCreationExtras

        // Under ViewModelProvider rules, an instance already held in this store is returned
        // instead of a new one being built.
        return resolveViewModel(
            MainViewModel::class, viewModelStore, null, creationExtras,
            this.qualifier, this.fragment.getKoinScope(), this.parameters
        )
    }
}
