/*
 * Serializable day entry with a date, optional day labels and a status starting at NO_R.
 */
package chief.health.ui.common.data

import java.io.Serializable

class DayData(date: String) : Serializable {
    companion object{
        const val NO_R = 0
        const val HAS_R = 1
        const val FINISH_R = 2
    }

    var date = date
    var dayOfMonth: String? = null
    var dayOfWeek: String? = null
    var status = NO_R

}
