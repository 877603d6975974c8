/*
 * One sleep level: its name, styled time spent, standard text and a color int.
 */
package chief.health.ui.record.sleep.data

import android.text.SpannableString

class SleepLevelItem(
        var levelText: String,
        var spendTimeText: SpannableString,
        var standardText: String,
        var color: Int
)
