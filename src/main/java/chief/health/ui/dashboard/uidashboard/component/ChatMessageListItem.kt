/*
 * Draws one row of a paged chat list. An index whose item is still unloaded returns null and draws
 * nothing. Otherwise ChatMessageItem is drawn, with isMale true only when the stored consultant
 * gender equals "male".
 */
package chief.health.ui.dashboard.uidashboard.component

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import chief.health.room.data.AiTalkTable
import chief.health.ui.dashboard.uidashboard.viewmodel.AiTalkViewModel

internal class ChatMessageListItem(private val messages: LazyPagingItems<AiTalkTable>, private val aiTalkViewModel: AiTalkViewModel) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val message = messages[index] ?: return
        val isMale = aiTalkViewModel.preferManager.aiConsultantGender!! == "male"
        ChatMessageItem(message, isMale)
    }
}
