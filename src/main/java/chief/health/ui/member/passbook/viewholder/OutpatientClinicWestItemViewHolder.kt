/*
 * Copies the order name, sum and days fields of an R1.R1_1 into the three text views of one
 * western-medicine outpatient item row.
 */
package chief.health.ui.member.passbook.viewholder

import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterPassbookOutpatientclinicitemWestBinding
import chief.health.manager.data.R1

/** 門診就醫紀錄 - 西醫 */
class OutpatientClinicWestItemViewHolder(var binding: AdapterPassbookOutpatientclinicitemWestBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(data: R1.R1_1) {
        binding.textviewMedical.text = data.medicalOrderName
        binding.textviewCount.text = data.medicalSum
        binding.textviewDays.text = data.medicalDays
    }
}
