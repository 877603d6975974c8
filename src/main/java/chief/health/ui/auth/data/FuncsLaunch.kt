/*
 * Pairs a function key string, such as the constants below, with an integer status. The string
 * value of hamipoint_bind differs from its name.
 */
package chief.health.ui.auth.data

import java.io.Serializable

data class FuncsLaunch(val func:String,
                       val sts : Int): Serializable {

    companion object{
        const val family = "family"
        const val digimed_health_bind = "digimed_health_bind"
        const val hamipoint_bind = "cht_mbr_bind"
        const val robot = "robot"
        const val emome_bind = "emome_bind"
    }
}
