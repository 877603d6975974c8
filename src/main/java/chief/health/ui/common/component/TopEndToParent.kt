/*
 * Pins an element to its parent's top-end corner by linking its top and end anchors to the
 * parent's.
 */
package chief.health.ui.common.component

import androidx.constraintlayout.compose.ConstrainScope

internal object TopEndToParent : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
