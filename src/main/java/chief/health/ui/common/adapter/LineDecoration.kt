/*
 * Paints a one-pixel line in the deepGray colour at the bottom edge of each child the RecyclerView
 * currently holds, from the left padding across to the width minus the right padding.
 */
package chief.health.ui.common.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import chief.health.R

/** Draws a 1px divider under every row of a vertical list. */
class LineDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = context.resources.getColor(R.color.deepGray) }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Only attached children are visited, so rows scrolled off screen get no line until they
        // are laid out again.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            c.drawRect(parent.paddingLeft.toFloat(), child.bottom.toFloat(), (parent.width - parent.paddingRight).toFloat(), child.bottom + 1f, paint)
        }
    }
}
