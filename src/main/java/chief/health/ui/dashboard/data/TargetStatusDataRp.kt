/*
 * Serializable per-target check values for energy, steps, water, distance and minutes, all
 * starting at 0.
 */
package chief.health.ui.dashboard.data

import java.io.Serializable

class TargetStatusDataRp : Serializable {
    var check_energyburned = 0
    var check_stepcount = 0
    var check_water = 0
    var check_distance = 0
    var check_minute = 0
}
