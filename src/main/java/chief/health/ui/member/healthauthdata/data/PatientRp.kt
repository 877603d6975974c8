/*
 * Gson-mapped response carrying HELNO and EXMDAT plus a nested PatientTag object of four string
 * fields.
 */
package chief.health.ui.member.healthauthdata.data

import com.google.gson.annotations.SerializedName

data class PatientRp(
    val HELNO: String,
    val EXMDAT: String,
    @SerializedName("PatientTag")
    val patientTag: PatientTagRp
) {
    /**
     * This is an inner class, so each PatientTagRp holds a reference to an enclosing PatientRp.
     */
    inner class PatientTagRp(
        val DIAB: String,
        val TYPEB: String,
        val TYPEC: String,
        val FAT: String
    )
}
