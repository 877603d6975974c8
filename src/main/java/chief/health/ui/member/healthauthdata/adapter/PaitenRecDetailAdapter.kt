/*
 * Shows the title and value pairs of one PatientData record. Each value is coloured by the marker
 * it contains, and empty values are replaced with a dash. Rows are diffed by whole-item equality
 * and have no click handling.
 */
package chief.health.ui.member.healthauthdata.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterPatientrecDetailItemBinding
import chief.health.ui.member.healthauthdata.data.PatientData

/**
 * 患者病歷紀錄詳情
 */
class PaitenRecDetailAdapter : ListAdapter<PatientData.DetailData, RecyclerView.ViewHolder>(diffUtil) {

    companion object {
        /**
         * Equality of the whole entry decides both identity and content, so an edited value counts
         * as a different row.
         */
        val diffUtil = object : DiffUtil.ItemCallback<PatientData.DetailData>() {
            override fun areItemsTheSame(
                oldItem: PatientData.DetailData,
                newItem: PatientData.DetailData
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: PatientData.DetailData,
                newItem: PatientData.DetailData
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The binding is inflated without a parent, so explicit params make the row span the list
        // width.
        val binding = AdapterPatientrecDetailItemBinding.inflate(
            LayoutInflater.from(parent.context), null, false
        )
        binding.root.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MyViewHolder).bind(getItem(position))
    }

    inner class MyViewHolder(val binding:AdapterPatientrecDetailItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            item:PatientData.DetailData
        ) {

            binding.textviewTitle.text=item.title
            binding.textviewValue.text=item.value
            // "(H)" is checked before "(L)". A value such as "5.2 (H)" turns red, one with "(L)"
            // turns blue, and anything else is black. A value with both markers is red.
            if (item.value.contains("(H)"))
                binding.textviewValue.setTextColor(Color.RED)
            else if (item.value.contains("(L)"))
                binding.textviewValue.setTextColor(Color.BLUE)
            else
                binding.textviewValue.setTextColor(Color.BLACK)
            // An empty string contains neither marker, so it has already been set to black before
            // the dash replaces the text.
            if (item.value.length==0)
                binding.textviewValue.text="-"
            // Forces the text and colour onto the views before the row is laid out.
            binding.executePendingBindings()
        }
    }
}
