/*
 * Places an element just after a given icon, with its start at the icon's end and both its top and
 * bottom linked to the icon's, which centers it vertically against the icon.
 */
package chief.health.ui.common.component

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainToIcon(private val icon: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(icon.top)
        constrainAs.start.linkTo(icon.end)
        constrainAs.bottom.linkTo(icon.bottom)
    }
}
