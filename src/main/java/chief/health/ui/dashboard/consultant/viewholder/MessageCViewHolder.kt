/*
 * Renders one chat message under the MemberRp's headshot and nickname. MessageSViewHolder does the
 * same for a consultant's messages. bind sets the time and an optional date header, then shows
 * either a recalled placeholder or the content card, and finally exactly one of an image, a
 * document link or text. Image taps pass the URL to imageClick. Document taps open the URL through
 * an ACTION_VIEW intent. Long presses on either report the message and this holder to
 * onItemLongClick.
 */
package chief.health.ui.dashboard.consultant.viewholder

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterConsultantmsgCBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.auth.data.MemberRp
import chief.health.ui.dashboard.consultant.data.MessageData
import com.bumptech.glide.Glide

class MessageCViewHolder(val binding: AdapterConsultantmsgCBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(
        data: MessageData,
        memberRp: MemberRp,
        isShowDate: Boolean,
        imageClick: ((url: String) -> Unit),
        onItemLongClick: (data: MessageData, holder: RecyclerView.ViewHolder) -> Unit
    ) {
        binding.time.text =
            DateTimeManager.getTimeString(data.timestamp.toInstant().toEpochMilli(), "hh:mm a")
                .lowercase()
        binding.imageviewHead.setImageBitmap(memberRp.getHeadshot(binding.root.context))
        binding.name.text = memberRp.nickname

        // The caller decides isShowDate. When it is false the header is hidden, so a recycled row
        // never shows a stale date.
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

        // A recalled message hides the content card, the time and the read mark. The content views
        // below are still bound either way.
        if (data.isRecalled()){
            binding.cardviewRecalled.visibility = View.VISIBLE
            binding.cardviewContent.visibility = View.GONE

            binding.time.visibility = View.GONE
            binding.textviewReadstatus.visibility = View.GONE
        }else{
            binding.cardviewRecalled.visibility = View.GONE
            binding.cardviewContent.visibility = View.VISIBLE

            binding.time.visibility =  View.VISIBLE
            // The read mark appears only for messages that are not recalled and whose isReaded
            // flag is true.
            binding.textviewReadstatus.visibility = if (data.isReaded()) View.VISIBLE else View.GONE
        }

        // All three content views and their click listeners are reset before the type branch, so a
        // recycled holder shows only the current type.
        binding.image.visibility = View.GONE
        binding.textviewDownload.visibility = View.GONE
        binding.content.visibility = View.GONE
        binding.image.setOnClickListener(null)
        binding.textviewDownload.setOnClickListener(null)
        // isImage is tested before isDocument, so a message flagged as both renders as an image.
        if (data.isImage()) {
            binding.image.visibility = View.VISIBLE
            Glide.with(binding.root.context).load(data.imageUrl).into(binding.image)
            binding.image.setOnClickListener {
                imageClick.invoke(data.imageUrl)
            }
            binding.image.setOnLongClickListener {
                onItemLongClick.invoke(data, this)
                // Returning true consumes the long press, so the click listener does not also fire
                // when the finger lifts.
                true
            }
        } else if (data.isDocument()) {
            binding.textviewDownload.visibility = View.VISIBLE
            binding.textviewDownload.setOnClickListener {
                // Documents use imageUrl as their address too, and the URL goes to whatever app
                // handles ACTION_VIEW for it.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(data.imageUrl))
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
        binding.executePendingBindings()
    }
}
