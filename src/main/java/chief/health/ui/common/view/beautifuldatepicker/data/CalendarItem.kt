/*
 * Holds the display state of one serialisable calendar day cell. The status constants choose the
 * adapter's bottom icon. The month constants mark whether the day belongs to the previous, current
 * or next month. Constructors fill the display fields, and status is set afterwards through its
 * property.
 */
package chief.health.ui.common.view.beautifuldatepicker.data

import android.graphics.Bitmap
import java.io.Serializable

class CalendarItem : Serializable {

    companion object{
        const val STATUS_NULL = 0
        const val STATUS_RECORDED = 1
        const val STATUS_GOAL = 2
        const val PREV_MONTH = 0
        const val CUR_MONTH = 1
        const val NEXT_MONTH = 2
    }

    /**
     * One of the STATUS constants; the default 0 equals STATUS_NULL.
     */
    var status = 0
    var date: String? = null
    var showText: String? = null
    var background: Bitmap? = null
    var textColor = 0
    var isClickabled = false
    /**
     * Defaults to 0, which matches PREV_MONTH when the no-argument constructor is used.
     */
    var monthType = 0

    constructor()

    constructor(
        date: String?,
        showText: String?,
        background: Bitmap?,
        textColor: Int,
        isClickabled: Boolean
    ) {
        this.date = date
        this.showText = showText
        this.background = background
        this.textColor = textColor
        this.isClickabled = isClickabled
        // -1 matches none of PREV_MONTH, CUR_MONTH or NEXT_MONTH.
        monthType = -1
    }

    constructor(
        date: String?,
        showText: String?,
        background: Bitmap?,
        textColor: Int,
        isClickabled: Boolean,
        monthType: Int
    ) {
        this.date = date
        this.showText = showText
        this.background = background
        this.textColor = textColor
        this.isClickabled = isClickabled
        this.monthType = monthType
    }

    /**
     * Applies the same field checks as equals, but only takes a CalendarItem.
     */
    fun isSameItem(other: CalendarItem): Boolean {
        return other.date.equals(date) && other.status == status && other.textColor == textColor && other.background != null && other.background == background && other.isClickabled == isClickabled && other.monthType == monthType
    }

    /**
     * Compares every field except showText. Two items with the same date, status, color,
     * clickability, month type and background differ only in label, so they are equal. The other
     * item's background must be non-null. Non-CalendarItem values fall back to Any's identity
     * comparison.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is CalendarItem)
            other.date.equals(date) && other.status == status && other.textColor == textColor && other.background != null && other.background == background && other.isClickabled == isClickabled && other.monthType == monthType
        else
            super.equals(other)
    }
}
