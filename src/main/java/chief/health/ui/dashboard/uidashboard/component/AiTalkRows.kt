/*
 * Pieces of AiTalkDialog: MessageItem draws the chat row at an index of the paged history
 * (ChatMessageListItem), startPlayback starts the avatar's player after DelayedPlayStarter's pause.
 */
package chief.health.ui.dashboard.uidashboard.component

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.media3.exoplayer.ExoPlayer
import androidx.paging.compose.LazyPagingItems
import chief.health.room.data.AiTalkTable
import chief.health.ui.dashboard.uidashboard.viewmodel.AiTalkViewModel

@Composable
fun LazyItemScope.MessageItem(lazyPagingItems: LazyPagingItems<AiTalkTable>, viewModel: AiTalkViewModel, index: Int) =
    ChatMessageListItem(lazyPagingItems, viewModel)(this, index)

suspend fun startPlayback(player: ExoPlayer) = DelayedPlayStarter(player).start()
