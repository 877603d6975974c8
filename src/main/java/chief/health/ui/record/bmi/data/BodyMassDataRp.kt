/*
 * One weight record as getbodymassrt returns it and addbodymass sends it, like its sibling records
 * (BloodSugarDataRp, BloodPressureDataRp).
 */
package chief.health.ui.record.bmi.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BodyMassDataRp(
    @SerializedName("DataId")
    var dataId: String? = null,
    @SerializedName("BodyWeight")
    var bodyWeight: Float = 0f,
    @SerializedName("BMI")
    var BMI: String? = null,
    @SerializedName("DateTime")
    var dateTime: String? = null,
    @SerializedName("SourceId")
    var sourceId: String = "",
    @SerializedName("SourceName")
    var sourceName: String = "",
    @SerializedName("AllowDelete")
    var isAllowDelete: Boolean = false
) : Serializable
