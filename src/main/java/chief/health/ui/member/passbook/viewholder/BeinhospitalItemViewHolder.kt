/*
 * Copies the order name, sum, start date and end date fields of an R2.R2_1 into the four text
 * views of one hospital-stay item row.
 */
package chief.health.ui.member.passbook.viewholder

import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterPassbookBeinhospitalItemBinding
import chief.health.manager.data.R2

class BeinhospitalItemViewHolder(var binding: AdapterPassbookBeinhospitalItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(data: R2.R2_1) {
        binding.textviewMedical.text = data.medicalOrderName
        binding.textviewCount.text = data.medicalSum
        binding.textviewStart.text = data.medicalStartDate
        binding.textviewEnd.text = data.medicalEndDate
    }
}
