/*
 * Shows TradeRp orders in a RecyclerView, one AdapterTradeBinding row per item, and passes the
 * tapped order to onItemClick. setDatas swaps the list reference and returns the adapter for
 * chaining. It does not notify the RecyclerView, so the caller triggers any refresh.
 */
package chief.health.ui.member.trade.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterTradeBinding
import chief.health.ui.member.trade.data.TradeRp

class TradeAdapter : RecyclerView.Adapter<TradeViewHolder>() {
    protected var mDatas: List<TradeRp> = ArrayList()
    fun setDatas(mDatas: List<TradeRp>): TradeAdapter {
        this.mDatas = mDatas
        return this
    }

    /**
     * Must be assigned before the first row tap, because reading an unset lateinit property
     * throws.
     */
    lateinit var onItemClick: (TradeRp) -> Unit
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TradeViewHolder {
        val binding = AdapterTradeBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return TradeViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: TradeViewHolder, position: Int) {
        holder.bind(mDatas.get(position))
        // Each bind sets a new listener on the recycled row view, which replaces the one from its
        // previous item.
        holder.itemView.setOnClickListener {
            onItemClick(mDatas.get(position))
        }
    }
}
