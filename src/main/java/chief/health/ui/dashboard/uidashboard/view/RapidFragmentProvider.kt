/*
 * Adapts one fixed Fragment to a () -> Fragment producer that returns that same instance on every
 * call.
 */
package chief.health.ui.dashboard.uidashboard.view

import androidx.fragment.app.Fragment

internal class RapidFragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }

}
