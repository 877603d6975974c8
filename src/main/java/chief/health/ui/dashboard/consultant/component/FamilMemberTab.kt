/*
 * The family dialog's member tabs: one tab per member (their name), the one at pager selected; a
 * tap hands its index to onClick, which FamilyDia uses to scroll its pager.
 */
package chief.health.ui.dashboard.consultant.component

import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import chief.health.ui.community.family.main.data.FamilyMemberUiData

@Composable
fun FamilMemberTab(members: List<FamilyMemberUiData>, pager: Int, onClick: (Int) -> Unit) {
    ScrollableTabRow(selectedTabIndex = pager) {
        members.forEachIndexed { index, member ->
            Tab(selected = index == pager, onClick = { onClick(index) }, text = { Text(member.name) })
        }
    }
}
