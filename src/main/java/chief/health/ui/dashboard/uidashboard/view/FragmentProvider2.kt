/*
 * Each call returns the same captured fragment, without checking whether it is attached.
 */
package chief.health.ui.dashboard.uidashboard.view

import androidx.fragment.app.Fragment

class FragmentProvider2(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = this.fragment
}
