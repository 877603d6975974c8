/*
 * Returns the captured fragment unchanged on every call, with no state checks.
 */
package chief.health.ui.dashboard.uidashboard.view

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = this.fragment
}
