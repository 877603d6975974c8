/*
 * Binds one inpatient stay row with hospital, admission and discharge dates and diagnosis. A
 * detail icon appears, and becomes clickable, only when the record has detail data. Every bind
 * first clears the icon's listener and hides it, so state left by a recycled row does not carry
 * over to the next item.
 */
package chief.health.ui.member.passbook.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterPassbookBeinhospitalBinding
import chief.health.ui.member.passbook.data.InhospitalData

class BeinHospitalViewHolder(var binding: AdapterPassbookBeinhospitalBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(
        obj: InhospitalData,
        listener: (data: Any) -> Unit
    ) {
        binding.imageviewDetail.setOnClickListener(null)
        binding.imageviewDetail.visibility = View.GONE
        binding.textviewTypetitle.visibility = View.GONE
        if (obj.isShowtype) {
            binding.textviewTypetitle.visibility = View.VISIBLE
        }
        binding.textviewTypetitle.text = obj.typetext
        binding.textviewHopital.text = obj.hospitalname
        binding.textviewIndate.text = obj.indate
        binding.textviewOutdate.text = obj.outdate
        binding.textviewSickname.text = obj.sickname

        // A click passes the whole InhospitalData to the listener, not only its detail.
        if (obj.detail != null) {
            binding.imageviewDetail.visibility = View.VISIBLE
            binding.imageviewDetail.setOnClickListener {
                listener(obj)
            }
        }
    }
}
