/*
 * Resolves an AnalyzeDetailModel through Koin each time it is invoked, drawing the store, extras
 * and scope from the fragment and the supplied producers.
 */
package chief.health.ui.analyze.feature.healthanalyze

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope

internal class AnalyzeDetailModelProvider(
    private val thisViewModel: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: Function0<ViewModelStoreOwner>,
    private val extrasProducer: Function0<CreationExtras>?,
    private val parameters: Function0<ParametersHolder>?
) : Function0<AnalyzeDetailModel> {
    override operator fun invoke(): AnalyzeDetailModel {
        // The owner producer runs on every call, so the store comes from whichever owner it
        // returns then.
        val viewModelStore = ownerProducer().viewModelStore
        // Without an extras producer, the fragment's default creation extras are used.
        val defaultViewModelCreationExtras =
            extrasProducer?.invoke() ?: thisViewModel.defaultViewModelCreationExtras
        val koinScope = thisViewModel.getKoinScope()
        // Looks the model up by its class and the qualifier, and passes the parameters producer on
        // unchanged.
        val viewModel = resolveViewModel(
            AnalyzeDetailModel::class,
            viewModelStore,
            qualifier = qualifier,
            key = null,
            extras = defaultViewModelCreationExtras,
            scope = koinScope,
            parameters = parameters
        )
        return viewModel
    }
}
