/*
 * Serializable response mapping the JSON keys Code and HasUsed onto code and isHasUsed.
 */
package chief.health.ui.dashboard.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MgmCodeDataRp(
    @SerializedName("Code")
    var code: String,
    @SerializedName("HasUsed")
    var isHasUsed: Boolean = false
) : Serializable
