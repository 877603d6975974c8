/*
 * Gson-mapped visit record in which each r1.x key fills one nullable string field of the visit.
 * r1_1 holds a list of R1_1 order items keyed r1_1.1 to r1_1.4. All values, including dates,
 * amounts and points, are kept as strings as received.
 */
package chief.health.manager.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class R1 : Serializable {//就醫資訊
    @SerializedName("r1_1") var medicalData : List<R1_1>? = null
    /**
     * Declared inner, so each R1_1 instance is tied to an enclosing R1 object.
     */
    inner class R1_1: Serializable{
        @SerializedName("r1_1.1")
        var medicalOrderCode : String? = null //醫令列表	1	.	診療項目代碼
        @SerializedName("r1_1.2")
        var medicalOrderName : String? = null //醫令列表	1	.	診療項目名稱
        @SerializedName("r1_1.3")
        var medicalSum : String? = null //醫令列表	1	.	用藥數量
        @SerializedName("r1_1.4")
        var medicalDays : String? = null //醫令列表	1	.	用藥天數
    }
    @SerializedName("r1.1")
    var businessGroup : String? = null //就醫資訊	1	專業科別	.	診療科別代號
    @SerializedName("r1.2")
    var serviceName : String? = null //就醫資訊	1	.	就醫服務名稱
    @SerializedName("r1.3")
    var hospitalCode : String? = null //就醫資訊	1	.	醫療院所代號
    @SerializedName("r1.4")
    var hospitalName : String? = null //就醫資訊	1	.	醫療院所中文名稱
    @SerializedName("r1.5")
    var seeDoctorDate : String? = null //就醫資訊	1	.	看診日期
    @SerializedName("r1.6")
    var treatDate : String? = null //就醫資訊	1	.	治療日期
    @SerializedName("r1.7")
    var treatCode : String? = null //就醫資訊	1	.	治療代號
    @SerializedName("r1.8")
    var sickCode : String? = null //就醫資訊	1	.	疾病代號
    @SerializedName("r1.9")
    var sickName : String? = null //就醫資訊	1	.	疾病名稱
    @SerializedName("r1.10")
    var cureCode : String? = null //就醫資訊	1	.	藥物代號
    @SerializedName("r1.11")
    var cureName : String? = null //就醫資訊	1	.	藥物名稱
    /**
     * Payment amount and points arrive as separate keys, each kept as text with no numeric check.
     */
    @SerializedName("r1.12")
    var payMoney : String? = null //就醫資訊	1	.	支付金額
    @SerializedName("r1.13")
    var payPoint : String? = null //就醫資訊	1	.	支付點數
}
