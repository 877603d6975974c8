/*
 * Renders one chat message from a consultant, using the ConsultantData name as the sender label
 * and in the recall notice. bind follows the same order as MessageCViewHolder: the time and an
 * optional date header, then the recalled or normal card, then exactly one of an image, a document
 * or text, with the same click and long-press routing. Unlike that holder, it shows no headshot or
 * read mark.
 */
package chief.health.ui.dashboard.consultant.viewholder

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterConsultantmsgSBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.dashboard.consultant.data.ConsultantData
import chief.health.ui.dashboard.consultant.data.MessageData
import com.bumptech.glide.Glide

class MessageSViewHolder(val binding: AdapterConsultantmsgSBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(
        data: MessageData,
        consultantData: ConsultantData,
        isShowDate: Boolean,
        imageClick: ((url: String) -> Unit),
        onItemLongClick: (data: MessageData, holder: RecyclerView.ViewHolder) -> Unit
    ) {
        binding.time.text =
            DateTimeManager.getTimeString(data.timestamp.toInstant().toEpochMilli(), "hh:mm a")
                .lowercase()
        binding.name.text = consultantData.consultant_name
        // When isShowDate is false, the header is hidden so a reused row drops the date it showed
        // before.
        if (isShowDate) {
            binding.textviewDate.visibility = View.VISIBLE
            binding.textviewDate.text =
                DateTimeManager.getTimeString(
                    data.timestamp.toInstant().toEpochMilli(),
                    "yyyy年MM月dd日"
                )
        } else {
            binding.textviewDate.visibility = View.GONE
        }
        // Only the recalled branch sets the notice text, which is built from the consultant name
        // and a fixed suffix. The content card and the time are hidden in that case.
        if (data.isRecalled()){
            binding.cardviewRecalled.visibility = View.VISIBLE
            binding.cardviewContent.visibility = View.GONE

            binding.time.visibility = View.GONE
            binding.textviewRecallstatus.text = "${consultantData.consultant_name}已收回訊息"
        }else{
            binding.cardviewRecalled.visibility = View.GONE
            binding.cardviewContent.visibility = View.VISIBLE
            binding.time.visibility =  View.VISIBLE
        }

        // Every content view and its click listener is reset first, so a recycled holder carries
        // nothing over from its previous message.
        binding.image.visibility = View.GONE
        binding.textviewDownload.visibility = View.GONE
        binding.content.visibility = View.GONE
        binding.image.setOnClickListener(null)
        binding.textviewDownload.setOnClickListener(null)

        // isImage wins over isDocument when both are set. Otherwise a message with neither flag
        // falls through to plain text.
        if (data.isImage()) {
            binding.image.visibility = View.VISIBLE
            Glide.with(binding.root.context).load(data.imageUrl).into(binding.image)
            binding.image.setOnClickListener {
                imageClick.invoke(data.imageUrl)
            }
            binding.image.setOnLongClickListener {
                onItemLongClick.invoke(data, this)
                // Consuming the long press keeps the image's click listener from firing as well.
                true
            }
        } else if (data.isDocument()) {
            binding.textviewDownload.visibility = View.VISIBLE
            binding.textviewDownload.setOnClickListener {
                // The document's address is read from imageUrl and opened by any app that handles
                // ACTION_VIEW for that URL.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(data.imageUrl));
                binding.root.context.startActivity(intent)
            }
            binding.textviewDownload.setOnLongClickListener {
                onItemLongClick.invoke(data, this)
                true
            }
        } else {
            binding.content.visibility = View.VISIBLE
            binding.content.text = data.text
        }
    }
}
