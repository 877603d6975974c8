/*
 * Pins an element to the top-end corner of its parent ConstraintLayout.
 */
package chief.health.ui.common.component

import androidx.constraintlayout.compose.ConstrainScope

@Suppress("unused")
val FamilyMemberItemSleepTopEndBlock : ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    end.linkTo(parent.end)

}
