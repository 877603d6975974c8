/*
 * Resolves a FirestoreManager on each invoke by asking the given component's Koin scope for one
 * and passing the optional qualifier and parameters through; whether the same instance comes back
 * depends on the Koin definition.
 */
package chief.health.ui.dashboard.consultant.view

import android.content.ComponentCallbacks

import chief.health.manager.FirestoreManager

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FirestoreManagerProvider(
  private val callbacks: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: ParametersDefinition?,
) : () -> FirestoreManager {

  override fun invoke(): FirestoreManager {
    return callbacks.getKoinScope().get(FirestoreManager::class, qualifier, parameters)
  }
}
