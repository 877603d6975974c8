/*
 * The list of sleep levels under a sleep chart: one row per SleepLevelItem (colour mark, level name,
 * time spent, standard), each inflated from view_item_sleeplevelsection. setDatas replaces the rows.
 */
package chief.health.ui.record.sleep.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import chief.health.databinding.ViewItemSleeplevelsectionBinding
import chief.health.ui.record.sleep.data.SleepLevelItem

class SleepLevelSectionLinearlayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setDatas(datas: List<SleepLevelItem>) {
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        for (item in datas) {
            val row = ViewItemSleeplevelsectionBinding.inflate(inflater, this, true)
            row.levelColor.setBackgroundColor(item.color)
            row.levelText.text = item.levelText
            row.spendTimeText.text = item.spendTimeText
            row.standardText.text = item.standardText
        }
    }
}
