/*
 * A function that always returns the fragment it was built with.
 */
package chief.health.ui.dashboard.consultant.view

import androidx.fragment.app.Fragment

class ViewModelFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
