/*
 * Gson-mapped, Serializable record holding an order number, its survey info strings and a product
 * code.
 */
package chief.health.ui.rapid.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RapidMissionInfoRp(@SerializedName("OrderNo") var orderNo: String, @SerializedName("SurveyInfos") var surveyInfos: MutableList<String>, @SerializedName("ProdCode") var prodCode: String) : Serializable {

}
