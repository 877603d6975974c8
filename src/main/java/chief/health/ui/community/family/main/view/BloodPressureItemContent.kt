/*
 * Renders one family member's blood pressure card from sp, dp and sp_date, with two coloured
 * series. Its click opens FamilyMemberBpTestDia with the member id and the same reading text.
 */
package chief.health.ui.community.family.main.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import chief.health.R
import chief.health.ui.common.component.FamilyMemberItemNormal
import chief.health.ui.community.family.icare.view.FamilyMemberBpTestDia
import chief.health.ui.community.family.main.data.FamilyData3000Rp
import chief.health.ui.community.family.main.data.FamilyMemberUiData

// Blood pressure card of a family member; tapping it opens the blood pressure dialog.
@Composable
internal fun LazyItemScope.BloodPressureItemContent(
    itemData: FamilyData3000Rp,
    member: FamilyMemberUiData,
    dia: FamilyDia
) {
    // Colours and series pair by position: the first colour goes with raw sp, the second with raw
    // dp. Each series falls back to empty when raw_data is null.
    FamilyMemberItemNormal(
        "血壓",
        itemData.sp?.let { "$it / ${itemData.dp}" } ?: "-",
        "",
        R.drawable.nobg_icon_bp,
        itemData.sp_date,
        listOf(Color(0xFFE64702), Color(0xFFF5A623)),
        listOf(itemData.raw_data?.sp ?: emptyList(), itemData.raw_data?.dp ?: emptyList()),
        {
            // The text depends only on sp being non-null: sp 120 and dp 80 give "120 / 80". A null
            // sp gives "-/-" here, while the card shows "-".
            FamilyMemberBpTestDia.newInstance()
                .setMemberId(member.memberId)
                .setCurrentValue(itemData.sp?.let { "$it / ${itemData.dp}" } ?: "-/-")
                .show(dia.childFragmentManager)
        }
    )
}
