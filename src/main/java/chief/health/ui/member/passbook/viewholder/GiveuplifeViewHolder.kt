/*
 * Shows one record row's content and date, with a type header that is visible only when isShowtype
 * is set; the row has no click handling.
 */
package chief.health.ui.member.passbook.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterPassbookGiveuplifeBinding
import chief.health.ui.member.passbook.data.GiveuplifeData

class GiveuplifeViewHolder(var binding: AdapterPassbookGiveuplifeBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(obj: GiveuplifeData) {
        // Hidden first so a recycled view does not keep a header from an earlier item.
        binding.textviewTypetitle.visibility = View.GONE
        if (obj.isShowtype) {
            binding.textviewTypetitle.visibility = View.VISIBLE
        }
        binding.textviewTypetitle.text = obj.typetext
        binding.textviewContent.text = obj.content
        binding.textviewDate.text = obj.date
    }
}
