/*
 * Yields the captured fragment as is, whatever its lifecycle state.
 */
package chief.health.ui.dashboard.uidashboard.view

import androidx.fragment.app.Fragment

class FragmentProvider4(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = this.fragment
}
