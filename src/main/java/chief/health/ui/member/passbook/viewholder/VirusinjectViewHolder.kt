/*
 * Fills one vaccination row: hospital, date and virus name, with the section title shown only when
 * the item's isShowtype flag is true.
 */
package chief.health.ui.member.passbook.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import chief.health.databinding.AdapterPassbookVirusinjectBinding
import chief.health.ui.member.passbook.data.VirusinjectData

class VirusinjectViewHolder(var binding: AdapterPassbookVirusinjectBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(
        obj: VirusinjectData
    ) {
        // Resetting the title to GONE first stops a recycled row from showing a title it no longer
        // needs.
        binding.textviewTypetitle.visibility = View.GONE
        if(obj.isShowtype) {
            binding.textviewTypetitle.visibility = View.VISIBLE
        }
        binding.textviewTypetitle.text = obj.typetext
        binding.textviewHopital.text = obj.hospitalname
        binding.textviewDate.text = obj.date
        binding.textviewVirus.text = obj.virusname
    }
}
