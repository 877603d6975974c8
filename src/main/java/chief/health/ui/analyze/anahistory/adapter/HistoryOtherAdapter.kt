/*
 * Shows each ListItem as one row with its date, memo and score, and colours the rank and memo text
 * by whether a memo is present. RecyclerView calls onCreateViewHolder to inflate a row binding,
 * then onBindViewHolder passes the item at that position to MyViewHolder.bind, which fills the
 * row.
 */
package chief.health.ui.analyze.anahistory.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import chief.health.R
import chief.health.databinding.AdapterItemHistoryOtherBinding
import chief.health.ui.analyze.healthscore.data.ListItem

import java.text.DecimalFormat

class HistoryOtherAdapter(protected var mDatas: List<ListItem>) : RecyclerView.Adapter<HistoryOtherAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = AdapterItemHistoryOtherBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(mDatas[position])
    }

    inner class MyViewHolder(var binding: AdapterItemHistoryOtherBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ListItem) {
            // The pattern "#.#" keeps at most one decimal and drops a trailing zero, so 82.46
            // shows as "82.5" and 80.0 shows as "80".
            val format = DecimalFormat("#.#")
            binding.textviewDate.text = item.DATE
            binding.textviewEst.text = item.MEMO
            binding.textviewScore.text = format.format(item.SCORE)

            // Both branches set a colour because rows are recycled: without the else, a row reused
            // for an item with an empty memo would keep the primary colour from its earlier item.
            if (item.MEMO.isNotEmpty()) {
                binding.textviewRank.setTextColor(binding.root.resources.getColor(R.color.colorPrimary))
                binding.textviewEst.setTextColor(binding.root.resources.getColor(R.color.colorPrimary))
            } else {
                binding.textviewRank.setTextColor(binding.root.resources.getColor(R.color.black))
                binding.textviewEst.setTextColor(binding.root.resources.getColor(R.color.black))
            }
            binding.executePendingBindings()
        }
    }
}
