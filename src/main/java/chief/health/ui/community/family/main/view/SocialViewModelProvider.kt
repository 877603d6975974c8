/*
 * Lazily provides a SocialViewModel through Koin when invoked. Each call asks ownerProducer for an
 * owner, casts it to ViewModelStoreOwner and resolves the view model in that owner's store, so the
 * instance is shared by all callers using that owner. Extras default to the fragment's
 * defaultViewModelCreationExtras, and the scope is the fragment's Koin scope.
 */
package chief.health.ui.community.family.main.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import chief.health.ui.community.social.viewmodel.SocialViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class SocialViewModelProvider(private val fragment: Fragment,
                                         private val qualifier: Qualifier? = null,
                                         private val ownerProducer: () -> Any,
                                         private val extrasProducer: (() -> CreationExtras)? = null,
                                         private val parameters: (() -> ParametersHolder)? = null): Function0<SocialViewModel> {
    override fun invoke(): SocialViewModel {
        // The cast fails with ClassCastException if the produced owner does not implement
        // ViewModelStoreOwner.
        val viewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
        // extrasProducer is invoked on every call, and only when it is null are the fragment's
        // default extras used.
        return resolveViewModel(
            SocialViewModel::class,
            viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            parameters
        )
    }
}
