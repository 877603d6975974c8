/*
 * A data source of the member's records (Google Fit, HealthKit, GARMIN, ...) as getmds returns it.
 */
package chief.health.ui.member.setting.recordpriority.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MdsDataRp(
    @SerializedName("SourceId")
    var sourceId: String,
    @SerializedName("SourceName")
    var sourceName: String = sourceId
) : Serializable
