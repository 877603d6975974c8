/*
 * Renders a family member's blood-oxygen card, using the raw oxygen readings as its chart series.
 * Tapping it opens an oxygen dialog for that member on the host's child fragment manager.
 */
package chief.health.ui.community.family.main.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import chief.health.R
import chief.health.ui.common.component.FamilyMemberItemNormal
import chief.health.ui.community.family.icare.view.FamilyMemberO2Dia
import chief.health.ui.community.family.main.data.FamilyData3000Rp
import chief.health.ui.community.family.main.data.FamilyMemberUiData

class FamilySpo2ItemContent(
    private val itemData: FamilyData3000Rp,
    private val member: FamilyMemberUiData,
    private val familyDia: FamilyDia
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {

        FamilyMemberItemNormal(
            title = "血氧",
            value = itemData.spo2?.toString() ?: "-",
            unit = "",
            icon = R.drawable.nobg_icon_spo2,
            time = itemData.spo2_date,
            colors = listOf(Color(0xFFF345C0)),
            series = listOf(itemData.raw_data?.spo2 ?: emptyList()),
            onClick = {
                FamilyMemberO2Dia.newInstance()
                    .setMemberId(member.memberId)
                    .show(familyDia.childFragmentManager)
            }
        )
    }

}
