/*
 * Lazily supplies the host activity of the wrapped fragment.
 */
package chief.health.ui.member.account.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class RequireActivityProvider(private val fragment: Fragment) :
    Function0<FragmentActivity> {
    /**
     * requireActivity throws IllegalStateException when the fragment is not attached.
     */
    override fun invoke() = fragment.requireActivity()
}
