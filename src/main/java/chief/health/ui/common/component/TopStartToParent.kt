/*
 * Pins an element to its parent's top-start corner by linking its top and start anchors to the
 * parent's.
 */
package chief.health.ui.common.component

import androidx.constraintlayout.compose.ConstrainScope

internal object TopStartToParent : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
    }
}
