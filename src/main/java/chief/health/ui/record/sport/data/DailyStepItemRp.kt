/*
 * Gson binds one day's step data from JSON keys such as "Date" and "Count" onto these fields. The
 * object stays Serializable, so it can be passed as a whole.
 */
package chief.health.ui.record.sport.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DailyStepItemRp(
    @SerializedName("Date")
    var date: String,
    @SerializedName("Count")
    var count: Int = 0,
    @SerializedName("Distance")
    var distance: Int = 0,
    @SerializedName("CarbonReduction")
    var carbonReduction: Double = 0.0,
    @SerializedName("WalkBurned")
    var walkBurned:Double=0.0
): Serializable
