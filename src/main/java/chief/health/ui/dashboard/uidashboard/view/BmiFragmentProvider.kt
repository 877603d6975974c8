/*
 * Wraps a given Fragment as a () -> Fragment that returns that same instance on every call.
 */
package chief.health.ui.dashboard.uidashboard.view

import androidx.fragment.app.Fragment

internal class BmiFragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }

}
