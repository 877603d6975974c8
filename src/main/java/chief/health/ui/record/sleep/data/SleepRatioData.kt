/*
 * One ratio entry: color, percent and seconds are required, while the week label and date may be
 * null.
 */
package chief.health.ui.record.sleep.data

import java.io.Serializable

class SleepRatioData(
        var color: Int,
        var percent: Float,
        var weekNum: String? = null,
        var seconds: Int,
        var date:String? = null
) : Serializable
