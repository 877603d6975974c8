/*
 * Copies the visit date, hospital name, result and advice fields of an R11.R11_1 into the four
 * text views of one cancer screening item row.
 */
package chief.health.ui.member.passbook.viewholder

import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterPassbookCancerItemBinding
import chief.health.manager.data.R11

class CancerItemViewHolder(var binding: AdapterPassbookCancerItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(data: R11.R11_1) {
        binding.textviewDate.text = data.seeDoctorDate
        binding.textviewHospital.text = data.hospitalName
        binding.textviewCheck.text = data.result
        binding.textviewSuggest.text = data.advise
    }
}
