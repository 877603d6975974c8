/*
 * Returns the fragment given at construction, unchanged, on every single invocation.
 */
package chief.health.ui.dashboard.uidashboard.view

import androidx.fragment.app.Fragment

class FragmentProvider3(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = this.fragment
}
