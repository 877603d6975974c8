/*
 * Models a service record with a list of dated visit entries, each with hospital, result and
 * advice, mapped from JSON by Gson key names.
 */
package chief.health.manager.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class R11 : Serializable {

    // r11.1
    @SerializedName("r11.1") var businessGroup: String? = null

    // r11.2
    @SerializedName("r11.2") var serviceName: String? = null

    // r11_1
    @SerializedName("r11_1") var checkData: List<R11_1>? = null

    /**
     * As an inner class, each entry holds a reference to its R11, so serializing an entry also
     * writes the enclosing record.
     */
    inner class R11_1: Serializable{
        // r11_1.1
        @SerializedName("r11_1.1") var seeDoctorDate: String? = null

        // r11_1.2
        @SerializedName("r11_1.2") var hospitalName: String? = null

        // r11_1.3
        @SerializedName("r11_1.3") var result: String? = null

        // r11_1.4
        @SerializedName("r11_1.4") var advise: String? = null
    }

}
