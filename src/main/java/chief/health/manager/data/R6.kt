/*
 * Holds a record that Gson fills from keys "r6.1", "r6.3" and "r6.5"; any other keys in the JSON
 * are ignored.
 */
package chief.health.manager.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class R6 : Serializable {

    @SerializedName("r6.5")
    var hospitalName: String? = null

    @SerializedName("r6.1")
    var injectionDate: String? = null

    @SerializedName("r6.3")
    var vaccineName: String? = null
}
