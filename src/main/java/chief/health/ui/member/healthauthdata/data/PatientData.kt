/*
 * A titled list of title-value rows, where every level is Serializable so the whole tree
 * serializes together.
 */
package chief.health.ui.member.healthauthdata.data

import java.io.Serializable

data class PatientData(
    val title: String,
    val data: MutableList<DetailData>
): Serializable {
    data class DetailData(
        val title: String,
        val value: String
    ): Serializable
}
