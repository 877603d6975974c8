/*
 * Copies the medicine name, sum and days fields of an R9.R9_1 into the three text views of one
 * east outpatient item row.
 */
package chief.health.ui.member.passbook.viewholder

import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterPassbookOutpatientclinicitemEastBinding
import chief.health.manager.data.R9

class OutpatientClinicEastItemViewHolder(var binding: AdapterPassbookOutpatientclinicitemEastBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(data: R9.R9_1) {
        binding.textviewMedical.text = data.medicalName
        binding.textviewCount.text = data.medicalSum
        binding.textviewDays.text = data.medicalDays
    }
}
