/*
 * Lookup is deferred. Calling the lambda returns the fragment's activity and throws if the
 * fragment is detached.
 */
package chief.health.ui.analyze.ntu.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun ActivityProvider(fragment: Fragment): () -> FragmentActivity = {
    fragment.requireActivity()
}
