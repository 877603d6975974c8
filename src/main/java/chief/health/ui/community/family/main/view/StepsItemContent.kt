/*
 * Renders one family member's step count as a FamilyMemberItemNormal card, fed from a
 * FamilyData3000Rp row. It passes the latest value with its date, a single line colour and the raw
 * steps series. Its click opens FamilyMemberStepDia for that member.
 */
package chief.health.ui.community.family.main.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import chief.health.R
import chief.health.ui.common.component.FamilyMemberItemNormal
import chief.health.ui.community.family.icare.view.FamilyMemberStepDia
import chief.health.ui.community.family.main.data.FamilyData3000Rp
import chief.health.ui.community.family.main.data.FamilyMemberUiData

// Steps card of a family member; tapping it opens the member's step dialog.
@Composable
internal fun LazyItemScope.StepsItemContent(
    itemData: FamilyData3000Rp,
    member: FamilyMemberUiData,
    dia: FamilyDia
) {
    // A null steps value shows "-". A null raw_data gives an empty series, so there is still
    // exactly one series to match the one colour.
    FamilyMemberItemNormal(
        "步數",
        itemData.steps?.toString() ?: "-",
        "步",
        R.drawable.nobg_icon_step,
        itemData.steps_date,
        listOf(Color(0xFF7ED321)),
        listOf(itemData.raw_data?.steps ?: emptyList()),
        {
            // The dialog is attached to the FamilyDia's child fragment manager, and the member id
            // is set before show.
            FamilyMemberStepDia.newInstance()
                .setMemberId(member.memberId)
                .show(dia.childFragmentManager)
        }
    )
}
