/*
 * Binds one outpatient visit summary row with hospital, visit date, diagnosis and an optional type
 * header. A detail icon shows only when the record has detail. In that case the whole row, not
 * just the icon, becomes clickable and hands the OutpatientclinicEastData to the listener. The
 * root listener and the icon are reset at the start of every bind.
 */
package chief.health.ui.member.passbook.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterPassbookOutpatientclinicBinding
import chief.health.ui.member.passbook.data.OutpatientclinicEastData

/** 門診就醫紀錄 - 中醫 */
class OutpatientClinicEastViewHolder(binding: AdapterPassbookOutpatientclinicBinding) : RecyclerView.ViewHolder(binding.root) {
    var binding: AdapterPassbookOutpatientclinicBinding
    
    init {
        this.binding = binding
    }
    
    fun bind(obj: OutpatientclinicEastData, listener: (data: Any) -> Unit) {
        // Cleared so that a reused row without detail does not stay clickable.
        binding.root.setOnClickListener(null)
        binding.imageviewDetail.visibility = View.GONE
        binding.textviewTypetitle.visibility = View.GONE
        if (obj.isShowtype) {
            binding.textviewTypetitle.visibility = View.VISIBLE
        }
        binding.textviewTypetitle.text = obj.typetext
        binding.textviewHopital.text = obj.hospitalname
        binding.textviewSeedate.text = obj.date
        binding.textviewSickname.text = obj.sickname
        
        if (obj.detail != null) {
            binding.imageviewDetail.visibility = View.VISIBLE
            binding.root.setOnClickListener {
                listener(obj)
            }
        }
    }
}
