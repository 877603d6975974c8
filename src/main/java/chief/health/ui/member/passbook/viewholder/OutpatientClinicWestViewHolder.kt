/*
 * Fills one outpatient-visit row from its data item and reports taps to the caller. The section
 * title appears only when the item asks for it; the detail arrow and the row click appear only
 * when the item has non-null detail.
 */
package chief.health.ui.member.passbook.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import chief.health.databinding.AdapterPassbookOutpatientclinicBinding
import chief.health.ui.member.passbook.data.OutpatientclinicWestData

class OutpatientClinicWestViewHolder(var binding: AdapterPassbookOutpatientclinicBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(
        obj: OutpatientclinicWestData,
        listener: (Any) -> Unit
    ) {
        // Rows are recycled, so the old click and arrow are reset first; otherwise an item without
        // detail would keep the previous row's tap.
        binding.root.setOnClickListener(null)
        binding.imageviewDetail.visibility = View.GONE
        binding.textviewTypetitle.visibility = View.GONE
        if(obj.isShowtype) {
            binding.textviewTypetitle.visibility = View.VISIBLE
        }
        binding.textviewTypetitle.text = obj.typetext
        binding.textviewHopital.text = obj.hospitalname
        binding.textviewSeedate.text = obj.date
        binding.textviewSickname.text = obj.sickname
        obj.detail?.let {
            binding.imageviewDetail.visibility = View.VISIBLE
            binding.root.setOnClickListener {
                listener(obj)
            }
        }
    }
}
