/*
 * Renders a family member's body-temperature card, with a unit shown beside the value and the raw
 * temperature readings as the chart series. Tapping it opens a temperature dialog for that member.
 * Everything is read from the record and member fixed at construction, so showing fresher data
 * needs a new instance.
 */
package chief.health.ui.community.family.main.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import chief.health.R
import chief.health.ui.common.component.FamilyMemberItemNormal
import chief.health.ui.community.family.icare.view.FamilyMemberTemperatureDia
import chief.health.ui.community.family.main.data.FamilyData3000Rp
import chief.health.ui.community.family.main.data.FamilyMemberUiData

class FamilyTempItemContent(
    private val itemData: FamilyData3000Rp,
    private val member: FamilyMemberUiData,
    private val familyDia: FamilyDia
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {

        FamilyMemberItemNormal(
            title = "體溫",
            value = itemData.temp?.toString() ?: "-",
            unit = "度",
            icon = R.drawable.nobg_icon_temprature,
            time = itemData.temp_date,
            colors = listOf(Color(0xFF1A7EB9)),
            series = listOf(itemData.raw_data?.temp ?: emptyList()),
            onClick = {
                FamilyMemberTemperatureDia.newInstance()
                    .setMemberId(member.memberId)
                    .setCurrentValue(itemData.temp?.toString() ?: "-")
                    .show(familyDia.childFragmentManager)
            }
        )
    }

}
