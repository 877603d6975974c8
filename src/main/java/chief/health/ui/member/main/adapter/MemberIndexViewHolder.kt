/*
 * Fills one member-menu cell from a MemberIndexItem, showing its two labels and its image, and
 * forwards taps on the cell to a callback.
 */
package chief.health.ui.member.main.adapter

import androidx.recyclerview.widget.RecyclerView

import chief.health.databinding.AdapterMembermainItemBinding
import chief.health.ui.common.Common
import chief.health.ui.member.main.data.MemberIndexItem

class MemberIndexViewHolder : RecyclerView.ViewHolder {
    val binding: AdapterMembermainItemBinding;
    constructor(binding: AdapterMembermainItemBinding):super(binding.root) {
        this.binding = binding
    }

    /**
     * Each call decodes the bitmap again and replaces the click listener, so a recycled view
     * reports its current item; executePendingBindings applies the binding at once.
     */
    fun bind(item: MemberIndexItem, onClick: (data: MemberIndexItem) -> Unit) {
        binding.textZh.setText(item.textZh);
        binding.textEn.setText(item.textEn);
        binding.img.setImageBitmap(Common.getBitmapBySource(binding.root.context,item.resource))
        binding.root.setOnClickListener {
            onClick(item)
        }
        binding.executePendingBindings()

    }
}
