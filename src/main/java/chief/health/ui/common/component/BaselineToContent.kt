/*
 * Places an element right after a given content reference on the same text baseline, so text of
 * different sizes lines up along one line.
 */
package chief.health.ui.common.component

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BaselineToContent(private val content: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.baseline.linkTo(content.baseline)
        constrainAs.start.linkTo(content.end)
    }
}
