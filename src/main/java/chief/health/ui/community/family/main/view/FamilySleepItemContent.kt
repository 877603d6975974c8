/*
 * Renders a family member's sleep card, with its bar data, from the record held by the instance,
 * and opens a sleep dialog for that member when tapped.
 */
package chief.health.ui.community.family.main.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import chief.health.R
import chief.health.ui.common.component.FamilyMemberItemSleep
import chief.health.ui.community.family.icare.view.FamilyMemberSleepDia
import chief.health.ui.community.family.main.data.FamilyData3000Rp
import chief.health.ui.community.family.main.data.FamilyMemberUiData

class FamilySleepItemContent(
    private val itemData: FamilyData3000Rp,
    private val member: FamilyMemberUiData,
    private val familyDia: FamilyDia
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {

        FamilyMemberItemSleep(
            title = "睡眠",
            value = itemData.sleep?.let { FamilyData3000Rp.secondsToDisplayText(it) } ?: "-",
            icon = R.drawable.nobg_icon_sleep,
            time = itemData.sleep_date,
            sleepBarData = itemData.sleepBarData,
            onClick = {
                FamilyMemberSleepDia.newInstance()
                    .setMemberId(member.memberId)
                    .setTimeInMillis(System.currentTimeMillis())
                    .setIsShowChart(true)
                    .setCurrentValue(itemData.sleep?.let { FamilyData3000Rp.secondsToDisplayText(it) } ?: "-")
                    .show(familyDia.childFragmentManager)
            }
        )

    }

}
