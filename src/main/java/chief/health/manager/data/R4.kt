/*
 * Holds one record that Gson fills from JSON keys "r4.1" to "r4.8", each a nullable raw string
 * left null when its key is absent.
 */
package chief.health.manager.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class R4 : Serializable {

    @SerializedName("r4.3")
    var doctor: String? = null

    @SerializedName("r4.8")
    var hospitalAddress: String? = null

    @SerializedName("r4.4")
    var hospitalCode: String? = null

    @SerializedName("r4.5")
    var hospitalName: String? = null

    @SerializedName("r4.7")
    var hospitalPhone: String? = null

    @SerializedName("r4.2")
    var medicalContent: String? = null

    @SerializedName("r4.6")
    var phoneCode: String? = null

    /**
     * Filled from "r4.1" though declared last; mapping follows the annotation, not property order.
     */
    @SerializedName("r4.1")
    var uploadDate: String? = null

}
