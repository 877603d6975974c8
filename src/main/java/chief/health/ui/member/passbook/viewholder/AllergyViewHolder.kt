/*
 * Shows one allergy record row with hospital, date and allergy name, and shows the type header
 * only when the record's isShowtype flag is set.
 */
package chief.health.ui.member.passbook.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterPassbookAllergyBinding
import chief.health.ui.member.passbook.data.AllergyData

class AllergyViewHolder(var binding: AdapterPassbookAllergyBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(obj: AllergyData) {
        // Reset to GONE first because a recycled holder may still show the header from an earlier
        // row.
        binding.textviewTypetitle.visibility = View.GONE
        if (obj.isShowtype) {
            binding.textviewTypetitle.visibility = View.VISIBLE
        }
        binding.textviewTypetitle.text = obj.typetext
        binding.textviewHopital.text = obj.hospitalname
        binding.textviewDate.text = obj.date
        binding.textviewAllergy.text = obj.allergyname
    }
}
