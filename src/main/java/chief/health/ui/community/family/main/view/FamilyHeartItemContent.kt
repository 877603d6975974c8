/*
 * Renders one heart-rate card for a family member inside a lazy list, and opens a heart-rate
 * dialog when the card is tapped. The record, the member and the host dialog are fixed when the
 * instance is built, and invoke draws the card from them. The dialog is shown on the host's child
 * fragment manager, so the host must still be attached when the click arrives.
 */
package chief.health.ui.community.family.main.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import chief.health.R
import chief.health.ui.common.component.FamilyMemberItemNormal
import chief.health.ui.community.family.icare.view.FamilyMemberHeartDia
import chief.health.ui.community.family.main.data.FamilyData3000Rp
import chief.health.ui.community.family.main.data.FamilyMemberUiData

class FamilyHeartItemContent(
    private val itemData: FamilyData3000Rp,
    private val member: FamilyMemberUiData,
    private val familyDia: FamilyDia
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {

        FamilyMemberItemNormal(
            title = "心率",
            value = itemData.hr?.toString() ?: "-",
            unit = "",
            icon = R.drawable.nobg_icon_hr,
            time = itemData.hr_date,
            colors = listOf(Color(0xFFF21C70)),
            series = listOf(itemData.raw_data?.hr ?: emptyList()),
            onClick = {
                FamilyMemberHeartDia.newInstance()
                    .setMemberId(member.memberId)
                    .setCurrentValue(itemData.hr?.toString() ?: "-")
                    .show(familyDia.childFragmentManager)
            }
        )
    }

}
