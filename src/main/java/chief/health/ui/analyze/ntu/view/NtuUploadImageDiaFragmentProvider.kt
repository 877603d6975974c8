/*
 * Supplies the fragment given at construction, the same instance on every call.
 */
package chief.health.ui.analyze.ntu.view

import androidx.fragment.app.Fragment

internal class NtuUploadImageDiaFragmentProvider(
    fragment: Fragment
) : Function0<Fragment> {
    private val fragment = fragment

    override fun invoke(): Fragment = fragment
}
