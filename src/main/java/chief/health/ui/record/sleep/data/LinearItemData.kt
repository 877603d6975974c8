/*
 * Holds a title, styled content text and sleep ratio entries, all required at construction and
 * changeable afterwards.
 */
package chief.health.ui.record.sleep.data

import android.text.SpannableString

class LinearItemData {

    var title: String

    var content: SpannableString

    var sleepRatioDataList: List<SleepRatioData>

    constructor(
        title: String,
        content: SpannableString,
        sleepRatioDataList: List<SleepRatioData>
    ) {
        this.title = title
        this.content = content
        this.sleepRatioDataList = sleepRatioDataList
    }
}
