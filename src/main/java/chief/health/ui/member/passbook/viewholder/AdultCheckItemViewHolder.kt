/*
 * Fills one title/value row of an adult check detail list from an android.util.Pair, using first
 * as the title and second as the value.
 */
package chief.health.ui.member.passbook.viewholder

import android.util.Pair
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterPassbookAdultcheckItemBinding

class AdultCheckItemViewHolder(var binding: AdapterPassbookAdultcheckItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(pair: Pair<String?, String?>) {
        binding.textviewTitle.text = pair.first
        // A null value is shown as blank text.
        if (pair.second != null) {
            binding.textviewValue.text = pair.second
        } else {
            binding.textviewValue.text = ""
        }
        binding.executePendingBindings()
    }
}
