/*
 * Gson-mapped response linking one EXMTYPE code and description to its item codes and
 * descriptions.
 */
package chief.health.ui.member.healthauthdata.data

import com.google.gson.annotations.SerializedName

data class PatientMappingRp(
    val EXMTYPE: String,
    val EXMTYPECDESC: String,
    @SerializedName("RecordItemList")
    val recordItemList: List<RecordItemListRp>
) {
    inner class RecordItemListRp(
        val EXMITEM: String,
        val EXMITEMCDESC: String,
    )
}
