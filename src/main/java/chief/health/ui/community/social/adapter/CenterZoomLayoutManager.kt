/*
 * Scales each visible child of a linear list by how far its center sits from the middle of the
 * list, so the centered item is drawn full size and items shrink toward the edges. The scroll
 * overrides run the normal scroll first and then rescale the children at their new positions. The
 * first completed layout also rescales once, guarded by the initialed flag.
 */
package chief.health.ui.community.social.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

class CenterZoomLayoutManager : LinearLayoutManager {
    /**
     * Fraction of half the list's extent beyond which children stop shrinking.
     */
    private val mShrinkDistance = 0.9f
    /**
     * Largest shrink. Children at or beyond the shrink distance are drawn at 85% size.
     */
    private val mShrinkAmount = 0.15f
    /**
     * Set after the first rescale in onLayoutCompleted. Clearing it through setInitialed makes the
     * next completed layout rescale again.
     */
    private var initialed = false

    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(
        context,
        orientation,
        reverseLayout
    ) {
    }

    fun getInitialed(): Boolean {
        return initialed
    }

    fun setInitialed(initialed: Boolean) {
        this.initialed = initialed
    }

    /**
     * Returns 0 without scrolling when the orientation is not vertical.
     */
    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        if (orientation == VERTICAL) {
            val scrolled = super.scrollVerticallyBy(dy, recycler, state)
            scaleChild()
            return scrolled
        }
        return 0
    }

    /**
     * Uses height, or width in horizontal orientation, so distances follow the scroll axis. For
     * example, with height 1000, mid is 500
     * and d1 is 450. A child centered at 275 is 225 away, which gives a scale of 1 - 0.15 * 225 /
     * 450 = 0.925. A child 450 or more away is drawn at 0.85.
     */
    fun scaleChild() {
        val mid = ((if (orientation == HORIZONTAL) width else height) / 2.0f).toFloat()
        val d1 = mShrinkDistance * mid
        val s1 = 1.0f - mShrinkAmount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val childMid = if (orientation == HORIZONTAL)
                (getDecoratedRight(child!!) + getDecoratedLeft(child)) / 2.0f
            else
                (getDecoratedBottom(child!!) + getDecoratedTop(child)) / 2.0f
            val d = min(
                d1.toDouble(),
                abs((mid - childMid).toDouble())
            ).toFloat()
            // Linear interpolation from 1 at distance 0 to s1 at distance d1. d is clamped to d1,
            // so the scale never drops below s1.
            val scale = 1.0f + (s1 - 1.0f) * (d - 0.0f) / (d1 - 0.0f)
            child.scaleX = scale
            child.scaleY = scale
        }
    }

    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        if (!initialed) {
            scaleChild()
            initialed = true
        }
    }

    /**
     * Same interpolation along the width. With width 800, d1 is 360, and a child centered at 220
     * gets d 180 and scale 0.925.
     */
    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        if (orientation == HORIZONTAL) {
            val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
            val midpoint = (width / 2.0f)
            val d0 = 0.0f
            val d1 = mShrinkDistance * midpoint
            val s0 = 1.0f
            val s1 = 1.0f - mShrinkAmount
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                val childMidpoint =
                    (getDecoratedRight(child!!) + getDecoratedLeft(child)) / 2.0f
                val d = min(
                    d1.toDouble(),
                    abs((midpoint - childMidpoint).toDouble())
                ).toFloat()
                val scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0)
                child.scaleX = scale
                child.scaleY = scale
            }
            return scrolled
        } else {
            return 0
        }
    }

}
