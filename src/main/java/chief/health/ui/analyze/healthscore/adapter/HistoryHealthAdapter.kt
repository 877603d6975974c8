/*
 * Rows of the 3-month health score list: date, score and rank (the item's memo); the first row
 * also shows the average score.
 */
package chief.health.ui.analyze.healthscore.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterItemHistoryHealthBinding
import chief.health.ui.analyze.healthscore.data.ListItem
import java.text.DecimalFormat

/**
 * The list and the average are fixed when the adapter is built, so new data needs a new adapter.
 */
class HistoryHealthAdapter(private val mDatas: List<ListItem>, private val avg: String) : RecyclerView.Adapter<HistoryHealthAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyViewHolder(AdapterItemHistoryHealthBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = mDatas.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = mDatas[position]
        holder.binding.textviewDate.text = item.DATE
        // "#.#" keeps at most one decimal and drops a trailing zero, so 82.46 shows "82.5" and
        // 80.0 shows "80".
        holder.binding.textviewScore.text = DecimalFormat("#.#").format(item.SCORE)
        holder.binding.textviewRank.text = item.MEMO
        // Every row gets the average text, but only row 0 shows it.
        holder.binding.textviewAvgScore.text = avg
        // Visibility is set in both branches because a recycled view may have been row 0 before.
        holder.binding.textviewAvgScore.visibility = if (position == 0) View.VISIBLE else View.GONE
    }

    class MyViewHolder(val binding: AdapterItemHistoryHealthBinding) : RecyclerView.ViewHolder(binding.root)
}
