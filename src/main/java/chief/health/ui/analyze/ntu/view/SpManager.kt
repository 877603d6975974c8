/*
 * The telecare programme's stored health-survey settings (the member's EHR survey link). Nothing
 * in this app stores them, so getHealthSpData gives null and callers use their fixed link.
 */
package chief.health.ui.analyze.ntu.view

object SpManager {
    class HealthSpData(private val ehrLink: String?) {
        fun getEhrLink(): String? = ehrLink
    }

    private var healthSpData: HealthSpData? = null

    fun getHealthSpData(): HealthSpData? = healthSpData
}
