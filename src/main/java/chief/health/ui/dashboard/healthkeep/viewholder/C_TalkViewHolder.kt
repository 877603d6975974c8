/*
 * The user's own chat bubble: the text the user sent.
 */
package chief.health.ui.dashboard.healthkeep.viewholder

import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterTalkItemCBinding
import chief.health.room.data.TalkTable

class C_TalkViewHolder(val binding: AdapterTalkItemCBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(talk: TalkTable) {
        binding.content.text = talk.item.content
    }
}
