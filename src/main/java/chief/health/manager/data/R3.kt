/*
 * Holds one record that Gson fills from JSON, each property taking the value under its dotted key
 * such as "r3.5" and staying null when that key is absent. All values, amounts and dates included,
 * stay raw strings with no parsing here.
 */
package chief.health.manager.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class R3 : Serializable {

    @SerializedName("r3.1")
    var businessGroup: String? = null

    @SerializedName("r3.9")
    var cureCode: String? = null

    @SerializedName("r3.10")
    var cureName: String? = null

    @SerializedName("r3.3")
    var hospitalCode: String? = null

    @SerializedName("r3.4")
    var hospitalName: String? = null

    /**
     * Filled from the array under the underscore key "r3_1"; a missing array leaves this null, not
     * an empty list.
     */
    @SerializedName("r3_1")
    var medicalData: List<R3_1>? = null

    @SerializedName("r3.11")
    var payMoney: String? = null

    @SerializedName("r3.12")
    var payPoint: String? = null

    @SerializedName("r3.5")
    var seeDoctorDate: String? = null

    @SerializedName("r3.2")
    var serviceName: String? = null

    @SerializedName("r3.7")
    var sickCode: String? = null

    @SerializedName("r3.8")
    var sickName: String? = null

    @SerializedName("r3.6")
    var treatCode: String? = null

    /**
     * Being an inner class, each entry holds a reference to an enclosing R3 instance.
     */
    inner class R3_1 : Serializable {

        @SerializedName("r3_1.6")
        var medicalDays: String? = null

        @SerializedName("r3_1.1")
        var medicalOrderCode: String? = null

        @SerializedName("r3_1.2")
        var medicalOrderName: String? = null

        @SerializedName("r3_1.3")
        var medicalSum: String? = null

        @SerializedName("r3_1.4")
        var teethCode: String? = null

        @SerializedName("r3_1.5")
        var teethName: String? = null
    }
}
