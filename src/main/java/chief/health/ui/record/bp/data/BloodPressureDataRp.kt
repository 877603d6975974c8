/*
 * Holds one blood pressure record as read by Gson. Each property is bound to the JSON key named in
 * its SerializedName, and the pressure values and resting heart rate are kept as strings.
 */
package chief.health.ui.record.bp.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BloodPressureDataRp(
    @SerializedName("DataId") var dataId: String? = null,
    @SerializedName("Sbp") var sbp: String? = null,
    @SerializedName("Dbp") var dbp: String,
    @SerializedName("RestingHeartRate") var restingHeartRate: String = "",
    @SerializedName("DateTime") var dateTime: String,
    @SerializedName("SourceId") var sourceId: String,
    @SerializedName("SourceName") var sourceName: String,
    @SerializedName("AllowDelete") var isAllowDelete: Boolean = false
) : Serializable
