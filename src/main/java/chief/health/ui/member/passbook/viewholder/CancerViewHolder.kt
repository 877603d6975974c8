/*
 * Binds one cancer screening row that shows the check name and an optional type header, with a
 * whole-row click that returns the CancerData to the caller.
 */
package chief.health.ui.member.passbook.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterPassbookCancerBinding
import chief.health.ui.member.passbook.data.CancerData

class CancerViewHolder(var binding: AdapterPassbookCancerBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(obj: CancerData, listener: (data: Any) -> Unit) {
        binding.textviewTypetitle.visibility = View.GONE
        if (obj.isShowtype) {
            binding.textviewTypetitle.visibility = View.VISIBLE
        }
        binding.textviewTypetitle.text = obj.typetext
        binding.textviewItem.text = obj.checkname
        // Set on every bind, so a recycled row's old listener is always replaced rather than
        // cleared.
        binding.root.setOnClickListener {
            listener(obj)
        }
    }
}
