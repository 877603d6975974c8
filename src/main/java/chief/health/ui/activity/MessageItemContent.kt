/*
 * Renders one row of a paged message list: indexing LazyPagingItems returns the loaded row and may
 * trigger further loading, and a null placeholder draws nothing. Whether the gender preference
 * equals "male" is passed to ChatMessageItem as a boolean.
 */
package chief.health.ui.activity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import chief.health.room.data.AiTalkTable
import chief.health.ui.dashboard.uidashboard.component.ChatMessageItem
import chief.health.ui.dashboard.uidashboard.viewmodel.AiTalkViewModel

internal class MessageItemContent(
    private val messages: LazyPagingItems<AiTalkTable>,
    private val aiTalkViewModel: AiTalkViewModel
) {
    @Composable
    fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        messages[index]?.let {
            ChatMessageItem(it, aiTalkViewModel.preferManager.aiConsultantGender == "male")
        }
    }
}
