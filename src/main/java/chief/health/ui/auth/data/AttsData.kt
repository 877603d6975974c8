/*
 * Serializable code, name and content triple; only AttCont can change.
 */
package chief.health.ui.auth.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AttsData(@SerializedName("Code") val code:String,
                    @SerializedName("AttName") val attName:String,
                    @SerializedName("AttCont") var attCont:String) :Serializable
