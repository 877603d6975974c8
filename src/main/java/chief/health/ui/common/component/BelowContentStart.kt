/*
 * Stacks an element under a given content reference, putting its top at the content's bottom and
 * aligning both start edges.
 */
package chief.health.ui.common.component

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowContentStart(private val content: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(content.bottom)
        constrainAs.start.linkTo(content.start)
    }
}
