/*
 * Adds vertical spacing to a two-column RecyclerView grid. Items in the first row get a top
 * margin, and items in the last row get a slightly smaller bottom margin.
 */
package chief.health.ui.member.main.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import chief.health.ui.common.Common

import kotlin.math.roundToInt

class MemberIndexDecoration(private val mContext: Context) : RecyclerView.ItemDecoration() {
    /**
     * Thirty pixels per rounded density unit, so density 2.0 gives 60.
     */
    var mSize = Common.getDensity(mContext).roundToInt() * 30
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The cast accepts GridLayoutManager because it extends LinearLayoutManager, and the !!
        // throws if no layout manager is set.
        val layoutManager = parent.layoutManager as LinearLayoutManager?
        val orientation = layoutManager!!.orientation
        val childCount = layoutManager.itemCount
        // Two-column grid: space above the first row, space below the last row
        if (orientation == RecyclerView.VERTICAL) {
            // The first row is checked first, so positions 0 and 1 only ever get a top margin;
            // with two or fewer items no bottom margin is added.
            if (parent.getChildAdapterPosition(view) < 2) {
                outRect.top = mSize
            } else if (parent.getChildAdapterPosition(view) % 2 == 0) {
                // Left column: with 10 items only position 8 qualifies. Its bottom is mSize minus
                // 10 density units, for example 60 − 20 = 40 at density 2.
                if (parent.getChildAdapterPosition(view) >= childCount - 2)
                    outRect.bottom =
                        (mSize - 10 * Common.getDensity(mContext)).roundToInt()
            } else {
                // Right column: only the very last item qualifies, for example 9 of 10. With 9
                // items the last row holds only position 8, which the even branch handles.
                if (parent.getChildAdapterPosition(view) >= childCount - 1)
                    outRect.bottom =
                        (mSize - 10 * Common.getDensity(mContext)).roundToInt()
            }

        }
    }
}
