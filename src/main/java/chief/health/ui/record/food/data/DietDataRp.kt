/*
 * Describes one recorded meal as a Serializable Gson model: the meal's id, time, period, place and
 * remark, a mutable list of DietFoodRp items, and photos stored as string maps. The companion's
 * constants are the values used in mealPeriod, and timeInMillis2MealTime picks one of them from
 * the device's current clock time.
 */
package chief.health.ui.record.food.data

import android.util.Log
import chief.health.manager.DateTimeManager
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Calendar

class DietDataRp(
        @SerializedName("DietSId")
        var dietSId: String, //饮食的唯一id识别
        @SerializedName("MealTime")
        var mealTime: String,

        @SerializedName("MealPeriod")
        var mealPeriod: Int = 0,  //饮食的时段或时间（0. 早晨，1.中午，2.晚间，3. 夜宵，4.未设置）

        @SerializedName("Remark")
        var remark: String,

        @SerializedName("EatingPlace")
        var eatingPlace: String,

        @SerializedName("CustData")
        var custData: String = "", //采用统一格式的文本重点记录用户信息
        @SerializedName("Foods")
        var foods: MutableList<DietFoodRp>,
        @SerializedName("Shoots")
        var shoots:  List<Map<String, String>> = mutableListOf()//Base64的图片

): Serializable {
    /**
     * These period codes match the mealPeriod field; NOTSET is never returned by
     * timeInMillis2MealTime.
     */
    companion object {
        const val BREAKFIRST=0
        const val LUNCH=1
        const val DINNER=2
        const val DESERT=3
        const val NOTSET=4
        // 按当前时刻所处的时段返回餐次
        public fun timeInMillis2MealTime():Int{
            val  cal:Calendar =Calendar.getInstance()
            cal.timeInMillis=System.currentTimeMillis()
            // The current moment is captured before the same Calendar is moved to each boundary on
            // today's date.
            var start:Long=cal.timeInMillis
            // Only hour and minute are reset, so every boundary keeps the current second and
            // millisecond.
            cal.set(Calendar.HOUR_OF_DAY,5)
            cal.set( Calendar.MINUTE, 1)
            val ms_morning:Long=cal.timeInMillis
            cal.set(Calendar.HOUR_OF_DAY,11)
            cal.set( Calendar.MINUTE, 1) 
            val ms_lunch:Long=cal.timeInMillis
            cal.set(Calendar.HOUR_OF_DAY,16)
            cal.set( Calendar.MINUTE, 1)
            val ms_dinner:Long=cal.timeInMillis
            cal.set(Calendar.HOUR_OF_DAY,21)
            cal.set( Calendar.MINUTE, 1)
            val ms_desert:Long=cal.timeInMillis
            Log.v("QQQ",DateTimeManager.getDateTime(start))
            Log.v("QQQ",DateTimeManager.getDateTime(ms_morning))
            Log.v("QQQ",DateTimeManager.getDateTime(ms_lunch))
            Log.v("QQQ",DateTimeManager.getDateTime(ms_dinner))
            Log.v("QQQ",DateTimeManager.getDateTime(ms_desert))
            // Worked example: at 13:30 the time is at or after 11:01 and before 16:01, so LUNCH is
            // returned.
            if(start >= ms_morning  && start< ms_lunch){
                return BREAKFIRST
            }
            if(start >= ms_lunch  && start< ms_dinner){
                return LUNCH
            }
            if(start >= ms_dinner  && start< ms_desert){
                return DINNER
            }
            // Both times after 21:01 and early hours before 05:01 (for example 02:00) fall through
            // to DESERT.
            return DESERT
        }
    }
}
