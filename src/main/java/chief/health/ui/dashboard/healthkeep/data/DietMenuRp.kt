package chief.health.ui.dashboard.healthkeep.data

import java.io.Serializable

/**
 * 식단 메뉴 Response
 */
data class DietMenuRp(val menu: String, val alert: String) : Serializable {
}
