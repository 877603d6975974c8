/*
 * One personal health message: its text and the time of pushDateTime ("yyyy-MM-dd HH:mm:ss"),
 * under the date header when it is the day's first message.
 */
package chief.health.ui.dashboard.healthkeep.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterPushItemBinding
import chief.health.ui.dashboard.healthkeep.data.PushData_S

class PushMsgViewHolder(val binding: AdapterPushItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: PushData_S, isShowDate: Boolean) {
        val parts = data.pushDateTime.split(" ")
        binding.content.text = data.message
        binding.date.text = parts[0]
        binding.date.visibility = if (isShowDate) View.VISIBLE else View.GONE
        binding.time.text = parts.getOrElse(1) { "" }
    }
}
