/*
 * Returns a lambda that resolves MainViewModel through Koin from the store of owner(), using the
 * fragment's Koin scope, the qualifier and state. owner, extras and state are all evaluated only
 * when the lambda runs.
 */
package chief.health.ui.analyze.ntu.view

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import chief.health.ui.dashboard.viewmodel.MainViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

fun MainViewModelProvider(
    fragment: Fragment,
    qualifier: Qualifier?,
    owner: () -> ViewModelStoreOwner,
    extras: (() -> CreationExtras)?,
    state: (() -> ParametersHolder)?
): () -> MainViewModel = {
    val storeOwner = owner()
    resolveViewModel(
        MainViewModel::class,
        storeOwner.viewModelStore,
        extras = extras?.invoke() ?: storeOwner.let {
            // Without extras, an activity owner supplies its own default creation extras. Any
            // other owner falls back to the fragment's defaults, even when that owner is a
            // different fragment.
            when (it) {
                is ComponentActivity -> it.defaultViewModelCreationExtras
                else -> fragment.defaultViewModelCreationExtras
            }
        },
        qualifier = qualifier,
        scope = fragment.getKoinScope(),
        parameters = state
    )
}
