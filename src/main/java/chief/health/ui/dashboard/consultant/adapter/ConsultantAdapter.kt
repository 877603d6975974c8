/*
 * The health-manager consultant list of ConsultantsDia: one ConsultantViewHolder row per
 * consultant; a tap and a long press go to the listeners set on it.
 */
package chief.health.ui.dashboard.consultant.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterConsultantBinding
import chief.health.ui.dashboard.consultant.data.ConsultantData
import chief.health.ui.dashboard.consultant.viewholder.ConsultantViewHolder

/**
 * ListAdapter compares each submitted list with the previous one through DIFF and updates only the
 * rows that changed.
 */
class ConsultantAdapter : ListAdapter<ConsultantData, ConsultantViewHolder>(DIFF) {
    /**
     * Both listeners start as no-ops, so rows can be bound before either listener is set.
     */
    private var onItemClick: (ConsultantData) -> Unit = {}
    private var onItemLongClick: (ConsultantData, RecyclerView.ViewHolder) -> Unit = { _, _ -> }

    /**
     * Returns the adapter so the setters can be chained. The listener reaches a row only when that
     * row is bound: rows already bound keep the listener they got until they are rebound.
     */
    fun setItemClickerListener(listener: (ConsultantData) -> Unit): ConsultantAdapter {
        onItemClick = listener
        return this
    }

    fun setItemLongClickerListener(listener: (ConsultantData, RecyclerView.ViewHolder) -> Unit): ConsultantAdapter {
        onItemLongClick = listener
        return this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConsultantViewHolder =
        ConsultantViewHolder(AdapterConsultantBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ConsultantViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, onItemClick)
        // The long-press listener is set again on each bind, so a recycled row reports the item it
        // now shows. Returning true consumes the press, so no tap follows it.
        holder.itemView.setOnLongClickListener {
            onItemLongClick(item, holder)
            true
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<ConsultantData>() {
            // Rows are matched by consultant_id. Contents are compared with ==, so any other
            // difference only rebinds the matched row.
            override fun areItemsTheSame(oldItem: ConsultantData, newItem: ConsultantData) = oldItem.consultant_id == newItem.consultant_id
            override fun areContentsTheSame(oldItem: ConsultantData, newItem: ConsultantData) = oldItem == newItem
        }
    }
}
