/*
 * Holds one record that Gson fills from JSON keys "r7.1" to "r7.12", each a nullable raw string
 * that stays null when its key is absent.
 */
package chief.health.manager.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class R7 : Serializable {

    @SerializedName("r7.1")
    var businessGroup: String? = null

    @SerializedName("r7.6")
    var checkDate: String? = null

    @SerializedName("r7.10")
    var checkName: String? = null

    @SerializedName("r7.5")
    var enterHospitalDate: String? = null

    @SerializedName("r7.3")
    var hospitalCode: String? = null

    @SerializedName("r7.4")
    var hospitalName: String? = null

    @SerializedName("r7.8")
    var medicalOrderCode: String? = null

    @SerializedName("r7.9")
    var medicalOrderName: String? = null

    /**
     * The result and its standard value arrive as separate strings, and nothing here compares
     * them.
     */
    @SerializedName("r7.11")
    var resultValue: String? = null

    @SerializedName("r7.2")
    var serviceName: String? = null

    @SerializedName("r7.12")
    var standardValue: String? = null

    @SerializedName("r7.7")
    var uploadDate: String? = null

}
