/*
 * One EXMTYPE and EXMITEM pair with its EXMVAL and POINT, all kept as strings.
 */
package chief.health.ui.member.healthauthdata.data

data class PatientRecRp(
    val EXMTYPE: String,
    val EXMITEM: String,
    val EXMVAL: String,
    val POINT: String
)
