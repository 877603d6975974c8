/*
 * Holds one record that Gson fills from JSON keys "r8.1" to "r8.10", every property a nullable
 * string left null when its key is absent.
 */
package chief.health.manager.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class R8 : Serializable {
    @SerializedName("r8.1")
    var businessGroup: String? = null

    @SerializedName("r8.6")
    var checkDate: String? = null

    @SerializedName("r8.5")
    var enterHospitalDate: String? = null

    @SerializedName("r8.3")
    var hospitalCode: String? = null

    @SerializedName("r8.4")
    var hospitalName: String? = null

    @SerializedName("r8.8")
    var medicalCode: String? = null

    @SerializedName("r8.9")
    var medicalName: String? = null

    /**
     * The report body is kept as one unparsed string under "r8.10", whatever its length or format.
     */
    @SerializedName("r8.10")
    var reportContent: String? = null

    @SerializedName("r8.2")
    var serviceName: String? = null

    @SerializedName("r8.7")
    var uploadTime: String? = null
}
