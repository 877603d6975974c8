/*
 * Anchors an element to its parent's end edge and links its top and bottom to the parent's, which
 * centers it vertically along that end.
 */
package chief.health.ui.common.component

import androidx.constraintlayout.compose.ConstrainScope

internal object FillHeightEnd : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
