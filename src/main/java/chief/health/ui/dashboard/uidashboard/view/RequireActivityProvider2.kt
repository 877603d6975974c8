/*
 * Returns the fragment's host activity when invoked; calling it before attachment or after
 * detachment throws IllegalStateException.
 */
package chief.health.ui.dashboard.uidashboard.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class RequireActivityProvider2(private val fragment: Fragment) : Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity = this.fragment.requireActivity()
}
