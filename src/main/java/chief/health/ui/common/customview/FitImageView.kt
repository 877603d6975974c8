/*
 * Sizes an image view to the full measured width and derives its height from the drawable's aspect
 * ratio; without a drawable it measures like a normal image view.
 */
package chief.health.ui.common.customview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 宽度取测量宽度，高度按图片宽高比例动态计算
 */

class FitImageView : AppCompatImageView {
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr,
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val drawable = getDrawable()
        if (drawable != null && drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
            val width: Int = MeasureSpec.getSize(widthMeasureSpec)
            // Integer math: an 800 x 600 drawable at width 400 gives height 300.
            val height = drawable.intrinsicHeight * width / drawable.intrinsicWidth
            setMeasuredDimension(width, height)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
