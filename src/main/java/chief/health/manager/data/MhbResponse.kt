/*
 * Gson-mappable, Serializable tree for a health bank payload. myhealthbank holds bdata, which
 * carries the b1.1 and b1.2 strings plus one nullable list for each record kind from R0 to R11.
 */
package chief.health.manager.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MhbResponse : Serializable {
    var myhealthbank: MyHealthBank? = null

    inner class MyHealthBank : Serializable {
        var bdata: BData? = null
    }

    fun showContent() {
    }

    inner class BData : Serializable {
        var r0: List<R0>? = null
        /**
         * Keys containing dots need SerializedName because they are not valid Kotlin identifiers.
         */
        @SerializedName("b1.2")
        var generateData: String? = null
        @SerializedName("b1.1")
        var id: String? = null
        var r1: List<R1>? = null
        var r10: List<R10>? = null
        var r11: List<R11>? = null
        var r2: List<R2>? = null
        var r3: List<R3>? = null
        var r4: List<R4>? = null
        var r5: List<R5>? = null
        var r6: List<R6>? = null
        var r7: List<R7>? = null
        var r8: List<R8>? = null
        var r9: List<R9>? = null
    }
}
