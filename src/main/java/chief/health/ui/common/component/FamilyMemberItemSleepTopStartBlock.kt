/*
 * Pins an element to the top-start corner of its parent ConstraintLayout.
 */
package chief.health.ui.common.component

import androidx.constraintlayout.compose.ConstrainScope

@Suppress("unused")
val FamilyMemberItemSleepTopStartBlock:ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    start.linkTo(parent.start)
}
