/*
 * Builds the action row shown when a chat message is long-pressed. Text messages get a copy
 * action, while images and documents get a download action, and the user's own messages also get a
 * recall action. Each action first closes the positioned dialog through the fragment's child
 * fragment manager. It then works through the passed ConsultantMsgFg, using its context, view
 * model, adapter and firestoreManager. Rx work runs on the io scheduler and is observed on the
 * main thread, so dialogs, toasts and row refreshes happen on the UI thread.
 */
package chief.health.ui.dashboard.consultant.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView

import chief.health.R
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.dashboard.consultant.component.MessageLongClickColumn
import chief.health.ui.dashboard.consultant.data.MessageData

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

@Composable
internal fun MessageBubble(
    data: MessageData,
    fg: ConsultantMsgFg,
    holder: RecyclerView.ViewHolder,
) {
    Surface(
        modifier = Modifier.padding(0.dp),
        shape = RoundedCornerShape(8.dp),
        color = Color(0xFFF1F4FC)
    ) {
        Row(
            modifier = Modifier.padding(12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Only a message that is neither an image nor a document counts as text here; every
            // other message falls to the download branch.
            if (!data.isImage() && !data.isDocument()) {
                MessageLongClickColumn("複製", R.drawable.icon_copy, {
                    PositionedDia.remove(fg.childFragmentManager)
                    val clipboard =
                        fg.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The string "text" is only the clip's label, and the copied content is
                    // data.text.
                    val clip = ClipData.newPlainText("text", data.text)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(fg.requireContext(), "已複製到剪貼簿", Toast.LENGTH_LONG)
                        .show()
                })
            } else {
                MessageLongClickColumn("下載", R.drawable.icon_copy, {
                    PositionedDia.remove(fg.childFragmentManager)
                    // A document is handed to the system as an ACTION_VIEW intent on imageUrl, so
                    // whichever app resolves that URI handles it and no loading dialog appears. An
                    // image is instead downloaded through the view model.
                    if (data.isDocument()) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(data.imageUrl))
                        fg.binding.root.context.startActivity(intent)
                    } else {
                        fg.consultantViewModel.download(fg.requireContext(), data.imageUrl)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe {
                                // The loading dialog appears when the download is subscribed, and
                                // both onError and onSuccess hide it. On error, the throwable's
                                // message is shown in a MsgDia.
                                LoadingDia.showLoading(fg.childFragmentManager)
                            }
                            .subscribeBy(
                                onError = {
                                    LoadingDia.hideLoading(fg.childFragmentManager)
                                    MsgDia.newInstance()
                                        .setContent(it.message).show(fg.childFragmentManager)
                                },
                                onSuccess = {
                                    LoadingDia.hideLoading(fg.childFragmentManager)
                                    Toast.makeText(fg.requireContext(), "下載完成", Toast.LENGTH_LONG)
                                        .show()
                                }
                            )
                    }
                })
            }

            // Recall is offered only for messages where isFromMe is true.
            if (data.isFromMe) {
                MessageLongClickColumn("收回", R.drawable.icon_recalled, {
                    PositionedDia.remove(fg.childFragmentManager)
                    // The message is marked recalled and its row redrawn before the Firestore
                    // call, so the bubble changes at once. A failed recall restores the message,
                    // redraws its row and shows the error message in a dialog.
                    data.recalled = true
                    // The holder's absoluteAdapterPosition identifies which row of fg.adapter to
                    // redraw.
                    fg.adapter.notifyItemChanged(holder.absoluteAdapterPosition)
                    fg.firestoreManager.recall(data.document_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                            onError = {
                                data.recalled = false
                                fg.adapter.notifyItemChanged(holder.absoluteAdapterPosition)
                                MsgDia.newInstance()
                                    .setContent(it.message).show(fg.childFragmentManager)
                            },
                            onSuccess = {

                            }
                        )
                })
            }
        }
    }
}
