/*
 * Wraps one Fragment as a no-argument function that always returns that same instance.
 */
package chief.health.ui.analyze.feature.healthanalyze

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val thisViewModel: Fragment) : Function0<Fragment> {
    override operator fun invoke(): Fragment {
        return thisViewModel
    }
}
