/*
 * Resolves a FamilyViewModel through Koin each time it is invoked, storing it in the
 * ViewModelStore of whatever owner ownerProducer returns. Callers that share an owner therefore
 * get the same instance. Creation extras come from extrasProducer when given, otherwise from the
 * fragment's defaults, and the Koin scope always comes from the fragment.
 */
package chief.health.ui.community.family.main.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import chief.health.ui.community.family.main.viewmodel.FamilyViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class FamilyViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier? = null,
    private val ownerProducer: () -> Any,
    private val extrasProducer: (() -> CreationExtras)? = null,
    private val parameters: (() -> ParametersHolder)? = null
) : () -> FamilyViewModel {
    override fun invoke(): FamilyViewModel {
        // ownerProducer must return a ViewModelStoreOwner; any other value causes a
        // ClassCastException here.
        val viewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
        // The qualifier and parameters are passed through unchanged, so they pick the Koin
        // definition and its constructor arguments.
        return resolveViewModel(
            FamilyViewModel::class,
            viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            parameters
        )
    }
}
