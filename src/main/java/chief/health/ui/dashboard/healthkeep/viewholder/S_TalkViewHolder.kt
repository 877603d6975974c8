/*
 * The health manager's chat bubble: the "text" of the stored reply ({"text": ...}, see
 * ChatbotViewModel.chatbotTalk) and, for an image reply, its picture.
 */
package chief.health.ui.dashboard.healthkeep.viewholder

import android.graphics.BitmapFactory
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterTalkItemSBinding
import chief.health.room.data.TalkTable
import com.google.gson.JsonParser

class S_TalkViewHolder(val binding: AdapterTalkItemSBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(talk: TalkTable, listener: (Int, String, String, Boolean) -> Unit) {
        val item = talk.item
        binding.content.text = runCatching { JsonParser.parseString(item.content).asJsonObject.get("text").asString }
            .getOrDefault(item.content)
        val bytes = item.imgByte
        if (item.isImage && bytes != null) {
            binding.image.visibility = View.VISIBLE
            binding.image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
        } else {
            binding.image.visibility = View.GONE
        }
    }
}
