package chief.health.ui.community.family.main.view

import androidx.fragment.app.Fragment

/**
 * Returns the same Fragment instance it was constructed with on every invocation, as a () ->
 * Fragment.
 */
internal class FamilyFragmentProducer(private val fragment: Fragment): Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
