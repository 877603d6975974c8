/*
 * Holds a three-field record that Gson fills from keys "r5.1" to "r5.3", leaving absent keys as
 * null strings.
 */
package chief.health.manager.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class R5 : Serializable {
    @SerializedName("r5.3")
    var content: String? = null

    @SerializedName("r5.2")
    var pointCode: String? = null

    @SerializedName("r5.1")
    var pointDate: String? = null
}
