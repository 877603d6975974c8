/*
 * Holds one report as read by Gson: its UUID, its execution date and the services it covers.
 * isSupport tells whether a given service code is among those services.
 */
package chief.health.ui.rapid.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RapidReportRp : Serializable {
    var UUID: String? = null
    var GOODS_DET_INFO: List<GoodsDet>? = null
    var EXECUTE_DATE: String? = null
    /**
     * Scans GOODS_DET_INFO and stops at the first servCode equal to the argument; the list must
     * not be null, because the !! throws otherwise.
     */
    fun isSupport(servcide: String): Boolean {
        var isSupport = false
        for (i in GOODS_DET_INFO!!.indices) {
            if (GOODS_DET_INFO!![i].servCode == servcide) {
                isSupport = true
                break
            }
        }
        return isSupport
    }

    inner class GoodsDet : Serializable {
        @SerializedName("ServName")
        var servName: String? = null

        @SerializedName("ServCode")
        var servCode: String? = null
    }

    companion object {
        const val servcode_heathscore = "11000001"
        const val servcode_self = "11000010"
        const val servcode_bmi = "11000011"
        const val servcode_body = "11000012"
        const val servcode_threehigh = "11000013"
        const val servcode_defend = "11000014"
        const val servcode_organ = "11000015"
    }
}
