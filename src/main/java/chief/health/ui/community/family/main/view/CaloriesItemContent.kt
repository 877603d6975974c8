/*
 * Renders one family member's calorie total as a FamilyMemberItemNormal card, fed from a
 * FamilyData3000Rp row. It passes sum_cal with cal_date, a single line colour and the raw sum_cal
 * series. Its click opens FamilyMemberFoodDia for that member.
 */
package chief.health.ui.community.family.main.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import chief.health.R
import chief.health.ui.common.component.FamilyMemberItemNormal
import chief.health.ui.community.family.icare.view.FamilyMemberFoodDia
import chief.health.ui.community.family.main.data.FamilyData3000Rp
import chief.health.ui.community.family.main.data.FamilyMemberUiData

// Calories card of a family member; tapping it opens the member's food dialog.
@Composable
internal fun LazyItemScope.CaloriesItemContent(
    itemData: FamilyData3000Rp,
    member: FamilyMemberUiData,
    dia: FamilyDia
) {
    // A null sum_cal shows "-". A null raw_data gives an empty series, so there is still exactly
    // one series to pair with the one colour.
    FamilyMemberItemNormal(
        "卡路里",
        itemData.sum_cal?.toString() ?: "-",
        "卡",
        R.drawable.nobg_icon_cal,
        itemData.cal_date,
        listOf(Color(0xFFF5A623)),
        listOf(itemData.raw_data?.sum_cal ?: emptyList()),
        {
            // The dialog is shown on the FamilyDia's child fragment manager and carries only the
            // member id, not the current value.
            FamilyMemberFoodDia.newInstance()
                .setMemberId(member.memberId)
                .show(dia.childFragmentManager)
        }
    )
}
