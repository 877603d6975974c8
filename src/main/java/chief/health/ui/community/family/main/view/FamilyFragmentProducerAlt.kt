package chief.health.ui.community.family.main.view

import androidx.fragment.app.Fragment

/**
 * Wraps a fixed Fragment as a () -> Fragment and returns that same instance on every call.
 */
internal class FamilyFragmentProducerAlt(private val fragment: Fragment): Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
