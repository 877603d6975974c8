/*
 * Supplies the fragment's host activity on each call; it throws IllegalStateException while the
 * fragment is unattached.
 */
package chief.health.ui.dashboard.uidashboard.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class RequireActivityProvider(private val fragment: Fragment) : Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity = this.fragment.requireActivity()
}
