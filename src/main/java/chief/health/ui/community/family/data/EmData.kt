/*
 * Current, highest and lowest reading of one measurement, each with its time, as the member-card
 * detail dialogs show them. The empty instance stands for a member without readings.
 */
package chief.health.ui.community.family.data

import java.io.Serializable

data class EmData(
    var value: String = "",
    var time: String = "",
    var maxValue: String = "",
    var maxTime: String = "",
    var minValue: String = "",
    var minTime: String = ""
) : Serializable
