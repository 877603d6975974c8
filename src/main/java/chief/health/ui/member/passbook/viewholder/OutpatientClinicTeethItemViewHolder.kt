package chief.health.ui.member.passbook.viewholder

import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterPassbookOutpatientclinicitemTeethBinding
import chief.health.manager.data.R3

/** 門診就醫紀錄 - 牙科 */
class OutpatientClinicTeethItemViewHolder(var binding: AdapterPassbookOutpatientclinicitemTeethBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(data: R3.R3_1) {
        binding.textviewMedical.text = data.medicalOrderName
        binding.textviewCount.text = data.medicalSum
        binding.textviewDays.text = data.medicalDays
        binding.textviewTeeth.text = data.teethName
    }
}
