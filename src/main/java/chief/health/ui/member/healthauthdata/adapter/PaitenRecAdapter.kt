/*
 * Lists PatientData records, one row per item showing its title, and reports a tapped row through
 * a callback set with setOnItemClick. Rows are diffed by whole-item equality, so list updates come
 * from submitList.
 */
package chief.health.ui.member.healthauthdata.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterPatientrecItemBinding
import chief.health.ui.member.healthauthdata.data.PatientData

/**
 * 患者病歷紀錄
 */
class PaitenRecAdapter : ListAdapter<PatientData, RecyclerView.ViewHolder>(diffUtil) {

    /**
     * Must be set before any row is bound, because binding reads it and an unset lateinit throws.
     */
    private lateinit var onItemClick: (PatientData) -> Unit

    /**
     * Returns the adapter itself, so the setter can be chained after construction.
     */
    fun setOnItemClick(onItemClick: (PatientData) -> Unit): PaitenRecAdapter {
        this.onItemClick = onItemClick
        return this
    }

    companion object {
        /**
         * Both checks compare whole items with equals. Any changed field makes DiffUtil treat the
         * row as removed and reinserted, not updated in place.
         */
        val diffUtil = object : DiffUtil.ItemCallback<PatientData>() {
            override fun areItemsTheSame(
                oldItem: PatientData,
                newItem: PatientData
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: PatientData,
                newItem: PatientData
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The binding is inflated without a parent, so layout params are set here to fill the
        // width and wrap the height.
        val binding = AdapterPatientrecItemBinding.inflate(
            LayoutInflater.from(parent.context), null, false
        )
        binding.root.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MyViewHolder).bind(getItem(position), onItemClick)
    }

    inner class MyViewHolder(val binding: AdapterPatientrecItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            item: PatientData,
            onItemClick: (PatientData) -> Unit
        ) {

            binding.textviewTitle.text=item.title
            // The listener captures this item. Rebinding a recycled holder replaces it with the
            // new item's listener.
            binding.root.setOnClickListener {
                onItemClick.invoke(item)
            }

            // Applies the new text immediately, so the row is measured with current content.
            binding.executePendingBindings()
        }
    }
}
