/*
 * Binds one health check result row with hospital, date, check item, result and hint, and shows a
 * type header only for records flagged isShowtype.
 */
package chief.health.ui.member.passbook.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterPassbookHealthcheckBinding
import chief.health.ui.member.passbook.data.HealthcheckData

class HealthcheckViewHolder(var binding: AdapterPassbookHealthcheckBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(obj: HealthcheckData) {
        // Visibility is reset on every bind because RecyclerView reuses this holder across items.
        binding.textviewTypetitle.visibility = View.GONE
        if (obj.isShowtype) {
            binding.textviewTypetitle.visibility = View.VISIBLE
        }
        binding.textviewTypetitle.text = obj.typetext
        binding.textviewHopital.text = obj.hospitalname
        binding.textviewDate.text = obj.date
        binding.textviewCheckitem.text = obj.itemname
        binding.textviewResult.text = obj.result
        binding.textviewHint.text = obj.hint
    }
}
