/*
 * Places an element directly beneath a given icon, with its top at the icon's bottom and its start
 * edge aligned with the icon's start.
 */
package chief.health.ui.common.component

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowIconStart(private val icon: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(icon.bottom)
        constrainAs.start.linkTo(icon.start)
    }
}
