/*
 * Feeds paged push messages into a RecyclerView. It creates a PushMsgViewHolder for each row and
 * tells each holder whether to show its date header, based on whether the row's date differs from
 * the row above.
 */
package chief.health.ui.dashboard.healthkeep.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import chief.health.databinding.AdapterPushItemBinding
import chief.health.ui.dashboard.healthkeep.data.PushData_S
import chief.health.ui.dashboard.healthkeep.viewholder.PushMsgViewHolder

/**
 * recyclerview 커스텀 아답터
 */
class PushAdapter() : PagingDataAdapter<PushData_S, PushMsgViewHolder>(diffUtil) {
    companion object {
        val diffUtil = object : DiffUtil.ItemCallback<PushData_S>() {
            // PushData_S does not override equals, so both checks compare identity: rows match
            // only when they are the same object.
            override fun areItemsTheSame(oldItem: PushData_S, newItem: PushData_S): Boolean = oldItem == newItem

            override fun areContentsTheSame(oldItem: PushData_S, newItem: PushData_S): Boolean = oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PushMsgViewHolder =
        PushMsgViewHolder(AdapterPushItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PushMsgViewHolder, position: Int) {
        getItem(position)?.let {
            var isVisible = true
            // The first row always shows the date. Later rows compare the text before the first
            // space of pushDateTime with the row above and hide it when equal, so only the first
            // message of each date shows it.
            if (position != 0) {
                val datetime = it.pushDateTime.split(" ")[0]
                val passenger = getItem(position - 1)!!
                if (datetime == passenger.pushDateTime.split(" ")[0]) {
                    isVisible = false
                }
            }
            holder.bind(it, isVisible)
        }
    }
}
