/*
 * Resolves the BindPhoneViewModel through Koin in the store of the owner that the producer
 * supplies. The fragment supplies the Koin scope and the fallback creation extras. Calls against
 * the same owner share one view model instance.
 */
package chief.health.ui.member.account.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import chief.health.ui.member.account.viewmodel.BindPhoneViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class BindPhoneViewModelProvider(private val fragment: Fragment, private val qualifier: Qualifier?,
                                 private val ownerProducer: () -> ViewModelStoreOwner,
                                 private val extrasProducer: (() -> CreationExtras)?,
                                 private val parameters: (() -> ParametersHolder)?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        val owner = ownerProducer()
        return resolveViewModel(
            BindPhoneViewModel::class,
            owner.viewModelStore,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
