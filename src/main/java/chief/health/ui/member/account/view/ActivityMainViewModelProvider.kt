/*
 * Resolves the activity-level MainViewModel through Koin, using the store of whatever owner the
 * producer returns. Because the view model lives in that owner's store, repeated calls with the
 * same owner return the same instance.
 */
package chief.health.ui.member.account.view

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import chief.health.ui.dashboard.viewmodel.MainViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ActivityMainViewModelProvider(private val fragment: Fragment, private val qualifier: Qualifier?,
                                    private val ownerProducer: () -> ViewModelStoreOwner,
                                    private val extrasProducer: (() -> CreationExtras)?,
                                    private val parameters: (() -> ParametersHolder)?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        val owner = ownerProducer()
        return resolveViewModel(
            MainViewModel::class,
            owner.viewModelStore,
            extras = extrasProducer?.invoke()
                ?: (owner as? ComponentActivity)?.defaultViewModelCreationExtras
                ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
