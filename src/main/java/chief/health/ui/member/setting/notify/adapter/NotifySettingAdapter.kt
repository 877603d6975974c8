/*
 * Shows notification settings as a list of rows, each with a title and a switch. The host supplies
 * a callback through setOnItemCheckChange before any row is bound. Each bound row then passes
 * switch changes to that callback, together with the row's item and the new state. List updates
 * are diffed by full data-class equality.
 */
package chief.health.ui.member.setting.notify.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterNotifyItemBinding
import chief.health.ui.member.setting.notify.data.NotifySettingData

class NotifySettingAdapter : ListAdapter<NotifySettingData, RecyclerView.ViewHolder>(diffUtil) {

    /**
     * Must be set before the first bind, because onBindViewHolder reads it and an unset lateinit
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var onItemCheckChange: (item: NotifySettingData, value: Boolean) -> Unit

    /**
     * Returns the adapter itself, so the call can be chained right after construction.
     */
    fun setOnItemCheckChange(onItemCheckChange: (item: NotifySettingData, value: Boolean) -> Unit): NotifySettingAdapter {
        this.onItemCheckChange = onItemCheckChange
        return this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = AdapterNotifyItemBinding.inflate(LayoutInflater.from(parent.context), null, false)
        // The binding is inflated without a parent, so its root has no layout params; these make
        // each row span the list's full width and take only the height its content needs.
        binding.root.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MyViewHolder).bind(getItem(position), onItemCheckChange)
    }

    inner class MyViewHolder(val binding: AdapterNotifyItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            item: NotifySettingData,
            onItemCheckChange: ((item: NotifySettingData, value: Boolean) -> Unit)
        ) {
            binding.textviewTitle.text = item.text
            binding.switchStatu.setOnCheckedChangeListener(null)
            binding.switchStatu.isChecked = item.isEnable
            // The lambda captures the item passed to this bind, so a toggle reports the data this
            // row was last bound with, not whatever now sits at its position.
            binding.switchStatu.setOnCheckedChangeListener { buttonView, isChecked -> onItemCheckChange.invoke(item, isChecked) }
            binding.executePendingBindings()
        }
    }

    companion object {
        /**
         * Both checks compare every field of the data class. A row whose switch state changed is
         * treated as a different item and replaced, not updated in place.
         */
        val diffUtil = object : DiffUtil.ItemCallback<NotifySettingData>() {
            override fun areItemsTheSame(
                oldItem: NotifySettingData, newItem: NotifySettingData
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: NotifySettingData, newItem: NotifySettingData
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
