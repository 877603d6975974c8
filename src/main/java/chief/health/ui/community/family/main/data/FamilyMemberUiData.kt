/*
 * Holds one family member's display fields; imageBase64 is empty when not given.
 */
package chief.health.ui.community.family.main.data

data class FamilyMemberUiData(
    var memberId:String,
    var name:String,
    var imageBase64:String="",
    val familyData3000Rp: FamilyData3000Rp,
    var itemOrder:List<String>
    )
