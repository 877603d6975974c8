/*
 * Resolves the ConsultantViewModel through Koin when invoked and stores it in the ViewModelStore
 * of the owner produced at call time, so the model lives as long as that owner's store, while its
 * dependencies come from the fragment's Koin scope.
 */
package chief.health.ui.dashboard.consultant.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import chief.health.ui.dashboard.consultant.viewmodel.ConsultantViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ConsultantViewModelProvider(
  private val fragment: Fragment,
  private val qualifier: Qualifier?,
  private val ownerProducer: () -> ViewModelStoreOwner,
  private val extrasProducer: (() -> CreationExtras)?,
  private val parameters: ParametersDefinition?,
) : () -> ConsultantViewModel {

  override fun invoke(): ConsultantViewModel {
    val owner = ownerProducer()
    val viewModelStore = owner.viewModelStore
    // Explicit extras win; when there is no extras producer, the fragment's default creation
    // extras are used.
    val defaultExtras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
    val koinScope = fragment.getKoinScope()
    return resolveViewModel(
      vmClass = ConsultantViewModel::class,
      viewModelStore = viewModelStore,
      key = null,
      extras = defaultExtras,
      qualifier = qualifier,
      scope = koinScope,
      parameters = parameters
    )
  }
}
