/*
 * Models one hospital stay or claim record that Gson maps through the r2.* keys, together with a
 * list of medical-order lines under r2_1. All fields are nullable Strings that default to null, so
 * absent keys and an absent order list stay null rather than empty. Dates, payment amounts and
 * points are kept as text and are not parsed here.
 */
package chief.health.manager.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable extends to the nested order lines, because R2_1 implements it as well.
 */
class R2 : Serializable {

    // r2.1
    @SerializedName("r2.1")
    var businessGroup: String? = null

    // r2.2
    @SerializedName("r2.2")
    var serviceName: String? = null

    // r2.3
    @SerializedName("r2.3")
    var hospitalCode: String? = null

    // r2.4
    @SerializedName("r2.4")
    var hospitalName: String? = null

    // r2.5
    @SerializedName("r2.5")
    var enterHospitalDate: String? = null

    // r2.6
    @SerializedName("r2.6")
    var leaveHospitalDate: String? = null

    // r2.7
    @SerializedName("r2.7")
    var declareDateStart: String? = null

    // r2.8
    @SerializedName("r2.8")
    var declareDateEnd: String? = null

    // r2.9
    @SerializedName("r2.9")
    var treatCode: String? = null

    // r2.10
    @SerializedName("r2.10")
    var sickCode: String? = null

    // r2.11
    @SerializedName("r2.11")
    var sickName: String? = null

    // r2.12
    @SerializedName("r2.12")
    var cureCode: String? = null

    // r2.13
    @SerializedName("r2.13")
    var cureName: String? = null

    // r2.14
    @SerializedName("r2.14")
    var payMoney: String? = null

    // r2.15
    @SerializedName("r2.15")
    var payPoint: String? = null

    // r2_1
    @SerializedName("r2_1") var medicalData: List<R2_1>? = null

    /**
     * As an inner class, each order line keeps a hidden reference to its enclosing R2, so Java
     * serialization of a line also writes the parent record.
     */
    inner class R2_1: Serializable{
        // r2_1.1
        @SerializedName("r2_1.1") var medicalOrderId: String? = null

        // r2_1.2
        @SerializedName("r2_1.2") var medicalStartDate: String? = null

        // r2_1.3
        @SerializedName("r2_1.3") var medicalEndDate: String? = null

        // r2_1.4
        @SerializedName("r2_1.4") var medicalOrderCode: String? = null

        // r2_1.5
        @SerializedName("r2_1.5") var medicalOrderName: String? = null

        // r2_1.6
        @SerializedName("r2_1.6") var medicalSum: String? = null
    }

}
