/*
 * Serializable code, name and content triple; only AttCont can change.
 */
package chief.health.ui.auth.data

import java.io.Serializable

data class AttsData(val Code:String,
                    val AttName:String,
                    var AttCont:String) :Serializable
