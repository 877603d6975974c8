/*
 * Holds current and target values for steps, distance, calories and minutes, plus percentage
 * fields, all starting at zero and Java-serializable.
 */
package chief.health.ui.analyze.target.data

import java.io.Serializable

class TargetData : Serializable {

    var curStep = 0f
    var curDistance = 0f
    var curCal = 0f
    var curMinute = 0f

    var targetStep = 0f

    var targetDistance = 0f

    var targetCal  = 0f

    var targetMinute = 0f

    var timePercent = 0f
    var stepPercent = 0f
    var distancePercent = 0f
    var calPercent = 0f


}
