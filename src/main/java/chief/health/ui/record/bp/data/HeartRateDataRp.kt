/*
 * Holds one heart rate reading as read by Gson, with the rate stored as an Int. id has no
 * SerializedName, so Gson matches it by its own name.
 */
package chief.health.ui.record.bp.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class HeartRateDataRp(
    var id: Int,
    @SerializedName("Value") var heartRate: Int,
    @SerializedName("HeartRateType") var heartRateType: Int,
    @SerializedName("DateTime") var dateTime: String,
    @SerializedName("SourceId") var sourceId: String,
    @SerializedName("SourceName") var sourceName: String
) : Serializable {
    companion object {
        /**
         * Int codes 1 to 3, shared through the companion object.
         */
        const val TYPE_HEART = 1
        const val TYPE_RESTHEART = 2
        const val TYPE_WALKAVGHEART = 3
    }
}
