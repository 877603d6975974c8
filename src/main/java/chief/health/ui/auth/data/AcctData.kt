/*
 * Holds one account string with its kind, a code taken from the ACCTYPE constants below (1 to 3,
 * or 10 to 17).
 */
package chief.health.ui.auth.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AcctData(@SerializedName("Type") val type: Int, @SerializedName("Acct") val acct: String) : Serializable {

    companion object {
        const val ACCTYPE_ID = 1
        const val ACCTYPE_EMAIL = 2
        const val ACCTYPE_PHONE = 3
        const val ACCTYPE_FB = 10
        const val ACCTYPE_GOOGLE = 11
        const val ACCTYPE_WECHAT = 12
        const val ACCTYPE_IG = 13
        const val ACCTYPE_LINE = 14
        const val ACCTYPE_APPLE = 15
        const val ACCTYPE_HAMI = 16
        const val ACCTYPE_GUIDER = 17
    }
}
