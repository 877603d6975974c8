/*
 * Builds an NtuViewModel through Koin each time it is invoked. A call first asks ownerProducer for
 * the ViewModelStore, then picks creation extras, then takes the fragment's Koin scope. It passes
 * these, with the qualifier and the parameter producer, to resolveViewModel, so the owner's store,
 * not this object, decides how long the instance lives.
 */
package chief.health.ui.analyze.ntu.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import chief.health.ui.analyze.ntu.viewmodel.NtuViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class NtuUploadImageDiaViewModelLazy(
    fragment: Fragment,
    qualifier: Qualifier?,
    ownerProducer: Function0<ViewModelStoreOwner>,
    extrasProducer: Function0<CreationExtras>?,
    parameters: Function0<ParametersHolder>?
) : Function0<NtuViewModel> {
    private val fragment = fragment

    private val qualifier = qualifier

    private val ownerProducer = ownerProducer

    private val extrasProducer = extrasProducer

    private val parameters = parameters

    override fun invoke(): NtuViewModel {
        val viewModelStore = ownerProducer().viewModelStore
        // Extras from extrasProducer take priority; when no extrasProducer was given, the
        // fragment's default creation extras are used instead.
        val defaultExtras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        return resolveViewModel<NtuViewModel>(
            NtuViewModel::class,
            viewModelStore,
            null,
            defaultExtras,
            qualifier,
            scope,
            parameters
        )
    }
}
