/*
 * Hands back the wrapped fragment each time it is called.
 */
package chief.health.ui.member.account.view

import androidx.fragment.app.Fragment

class FragmentSelfProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
