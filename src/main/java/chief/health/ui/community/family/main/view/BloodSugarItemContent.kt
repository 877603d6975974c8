/*
 * Renders one family member's blood sugar as a FamilyMemberItemNormal card from bs and bs_date,
 * with one colour and the raw bs series. Its click opens FamilyMemberBsDia for that member.
 */
package chief.health.ui.community.family.main.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import chief.health.R
import chief.health.ui.common.component.FamilyMemberItemNormal
import chief.health.ui.community.family.icare.view.FamilyMemberBsDia
import chief.health.ui.community.family.main.data.FamilyData3000Rp
import chief.health.ui.community.family.main.data.FamilyMemberUiData

// Blood sugar card of a family member; tapping it opens the blood sugar dialog.
@Composable
internal fun LazyItemScope.BloodSugarItemContent(
    itemData: FamilyData3000Rp,
    member: FamilyMemberUiData,
    dia: FamilyDia
) {
    // The unit text is empty. A null bs shows "-", and a null raw_data yields one empty series.
    FamilyMemberItemNormal(
        "血糖",
        itemData.bs?.toString() ?: "-",
        "",
        R.drawable.nobg_icon_bs,
        itemData.bs_date,
        listOf(Color(0xFFD0021B)),
        listOf(itemData.raw_data?.bs ?: emptyList()),
        {
            // The dialog receives the same text the card shows, so a null bs passes "-" as its
            // current value.
            FamilyMemberBsDia.newInstance()
                .setMemberId(member.memberId)
                .setCurrentValue(itemData.bs?.toString() ?: "-")
                .show(dia.childFragmentManager)
        }
    )
}
