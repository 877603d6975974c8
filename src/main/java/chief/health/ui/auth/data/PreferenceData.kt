/*
 * Pairs a string key with a string value, and lists the preference key names and default goal
 * values used with such pairs. The companion mixes two kinds of entries. The default* constants
 * are values, while the other constants are keys.
 */
package chief.health.ui.auth.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PreferenceData(@SerializedName("Key") var key:String,
                          @SerializedName("Value") var value:String                         ) :Serializable {

    companion object {
        const val FCM_Token = "FCM_Token"

        const val app_serv_subed_lights = "app_serv_subed_lights"
        const val funcs_launch = "funcs_launch"

        const val visible_records = "visible_records"
        const val data_source = "data_source"

        const val daily_stepcount = "daily_stepcount"

        const val eating_habits = "eating_habits"
        const val activity_level = "activity_level"

        /**
         * This is an array, so it cannot be const. It is a single shared instance whose elements
         * can still be changed.
         */
        val defaultAllServiceCodes  =
            arrayOf("5040101","5040102","5040103","5040104","5040106")

        const val action_identify = "action_identify"

        const val dataa_last_qr_time_lv1 = "dataa_last_qr_time_lv1"
        const val dataa_last_qr_time_lv2 = "dataa_last_qr_time_lv2"

        const val dataa_last_qr_time_lv3 = "dataa_last_qr_time_lv3"

        /**
         * The lv1 to lv3 keys come in matching time and send-time pairs, one pair per level.
         */
        const val dataa_last_qr_sendtimeinmillis_lv1 = "dataa_last_qr_sendtimeinmillis_lv1"
        const val dataa_last_qr_sendtimeinmillis_lv2 = "dataa_last_qr_sendtimeinmillis_lv2"

        const val dataa_last_qr_sendtimeinmillis_lv3 = "dataa_last_qr_sendtimeinmillis_lv3"


        const val custom_rapid_fill_health_report_order_no = "custom_rapid_fill_health_report_order_no"

        //目標體重
        const val targetWeight = "body_mass_goal"

        //目標步數
        const val defaultTargetStep = "5000"
        //目標飲水量
        const val defaultTargetWater = "2000"
        //目標消耗熱量
        const val defaultTargetEnergyBurn = "300"
        //目標距離
        const val defaultTargetDistance = "1000"
        //目標運動分鐘
        const val defaultTargetExerciseMinute = "60"

        //每日目標設定key
        const val targetWater = "daily_water"
        /**
         * These key strings differ from the constant names, so match stored data by the string
         * value.
         */
        const val targetEnergyBurn = "daily_activeEnergyBurned"
        const val targetExerciseMinute = "daily_appleExerciseTime_min"
        const val targetDistance = "daily_exercise_distance"


        /**
         * Flag keys whose stored value is kept as a String, like every Value in this class.
         */
        const val isNeedFilledHealthData = "isNeedFilledHealthData"
        const val isEasyModeOn = "isEasyModeOn"
    }
}
