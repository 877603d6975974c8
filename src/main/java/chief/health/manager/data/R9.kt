/*
 * Holds one record that Gson fills from dotted "r9." keys plus a nested array under "r9_1",
 * following R3's layout with differently named detail fields. Absent keys leave properties null,
 * and all values stay raw strings.
 */
package chief.health.manager.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class R9 : Serializable {

    @SerializedName("r9.1")
    var businessGroup: String? = null

    @SerializedName("r9.9")
    var cureCode: String? = null

    @SerializedName("r9.10")
    var cureName: String? = null

    @SerializedName("r9.3")
    var hospitalCode: String? = null

    @SerializedName("r9.4")
    var hospitalName: String? = null

    /**
     * A missing "r9_1" array leaves this null rather than an empty list.
     */
    @SerializedName("r9_1")
    var medicalData: List<R9_1>? = null

    @SerializedName("r9.11")
    var payMoney: String? = null

    @SerializedName("r9.12")
    var payPoint: String? = null

    @SerializedName("r9.5")
    var seeDoctorDate: String? = null

    @SerializedName("r9.2")
    var serviceName: String? = null

    @SerializedName("r9.7")
    var sickCode: String? = null

    @SerializedName("r9.8")
    var sickName: String? = null

    @SerializedName("r9.6")
    var treatCode: String? = null

    /**
     * As an inner class, each entry keeps a reference to its enclosing R9 instance.
     */
    inner class R9_1 : Serializable {

        @SerializedName("r9_1.1")
        var medicalCode: String? = null

        @SerializedName("r9_1.4")
        var medicalDays: String? = null

        @SerializedName("r9_1.2")
        var medicalName: String? = null

        @SerializedName("r9_1.3")
        var medicalSum: String? = null
    }
}
