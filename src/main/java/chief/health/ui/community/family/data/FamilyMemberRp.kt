/*
 * A member of a family group as getfamilymemberlist returns it; the companion holds the default
 * order of the health-data cards shown for a member.
 */
package chief.health.ui.community.family.data

import java.io.Serializable

class FamilyMemberRp : Serializable {
    companion object {
        val defaultOrderString: List<String> =
            listOf("stepcount", "sum_cal", "sum_sleep", "heartrate", "blood_pressure", "bs", "bodytemperature", "pulseox")
    }
}
