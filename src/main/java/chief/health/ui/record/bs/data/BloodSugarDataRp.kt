/*
 * A blood sugar reading exchanged with Gson, with each field bound to its JSON key through
 * @SerializedName, and Serializable so a whole record can be passed around. The companion object
 * holds the meal-period codes stored in mealTime, plus a helper that picks a code from a clock
 * time.
 */
package chief.health.ui.record.bs.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Calendar

class BloodSugarDataRp(
    @SerializedName("DataId")
    var dataId: String? = null,

    @SerializedName("BloodGlucose")
    var bloodGlucose: String,//	血糖值
    @SerializedName("MealTime")
    var mealTime: String = "",//	餐段
    @SerializedName("DateTime")
    var dateTime: String, //	录入时间
    @SerializedName("SourceId")
    var sourceId: String,//	录入方式Id
    @SerializedName("SourceName")
    var sourceName: String,//	录入方式
    @SerializedName("AllowDelete")
    var isAllowDelete: Boolean = false //	允许删除标志
) : Serializable {

    companion object {
        const val beforeBreakFast = "1" //早餐前
        const val afterBreakFast = "2" //早餐后
        const val beforeLunch = "3" //午餐前
        const val afterLunch = "4" //午餐后
        const val beforeDinner = "5" //晚餐前
        const val afterDinner = "6" //晚餐后
        const val beforeDesert = "7" //睡前
        const val afterDesert = "8" //夜宵


        /**
         * Chooses a period from the hour and minute alone. For example, 9:00 gives "1" and 9:01
         * gives "2".
         */
        fun timeToMealTime(calendar: Calendar): String {
            val hour = calendar[Calendar.HOUR_OF_DAY]
            val minuteOfHour = calendar[Calendar.MINUTE]
            // A boundary hour counts toward the earlier period only on its exact minute zero, so
            // 13:00 is "3" but 13:15 is "4".
            return if (hour in 5..8 || (hour == 9 && minuteOfHour == 0)) {
                beforeBreakFast
            } else if (hour in 9..10) {
                afterBreakFast
            } else if ((hour in 11..12) || (hour == 13 && minuteOfHour == 0)) {
                beforeLunch
            } else if (hour in 13..16) {
                afterLunch
            } else if ((hour in 17..18) || (hour == 19 && minuteOfHour == 0)) {
                beforeDinner
            } else if (hour in 19..24) {
                afterDinner
            } else {
                // Reached for hours 0 to 4, so 3:00 gives "8". The code "7" is never returned
                // here.
                afterDesert
            }
        }

    }
}
