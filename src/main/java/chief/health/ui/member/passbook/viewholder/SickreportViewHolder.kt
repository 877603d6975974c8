/*
 * Fills one sick-report row: hospital, date, medical name and content, with a section title shown
 * only when the item asks for it.
 */
package chief.health.ui.member.passbook.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import chief.health.databinding.AdapterPassbookSickreportBinding
import chief.health.ui.member.passbook.data.SickreportData

class SickreportViewHolder(var binding: AdapterPassbookSickreportBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(
        obj: SickreportData
    ) {
        // The title is hidden before being shown again so that a recycled row does not keep the
        // previous item's visible title.
        binding.textviewTypetitle.visibility = View.GONE
        if(obj.isShowtype) {
            binding.textviewTypetitle.visibility = View.VISIBLE
        }
        binding.textviewTypetitle.text = obj.typetext
        binding.textviewHopital.text = obj.hospitalname
        binding.textviewDate.text = obj.date
        binding.textviewMedical.text = obj.medicalname
        binding.textviewContent.text = obj.content
    }
}
