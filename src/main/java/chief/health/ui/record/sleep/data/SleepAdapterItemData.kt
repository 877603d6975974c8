/*
 * One adapter row with optional styled title and value text, and ratio entries that start empty.
 */
package chief.health.ui.record.sleep.data

import android.text.SpannableString

/**
 * 适配器item
 */
class SleepAdapterItemData {

    var title: SpannableString? = null

    var value: SpannableString? = null

    var circleData: MutableList<SleepRatioData> = ArrayList()
}
