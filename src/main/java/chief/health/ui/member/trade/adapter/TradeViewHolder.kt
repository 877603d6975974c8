/*
 * Fills one trade row's text views from a TradeRp, using its derived date and status text.
 */
package chief.health.ui.member.trade.adapter

import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterTradeBinding
import chief.health.ui.member.trade.data.TradeRp

class TradeViewHolder(var binding: AdapterTradeBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(data: TradeRp) {
        binding.textviewDate.setText(data.orderTimeText)
        // The integer amount is appended after a currency prefix, so 150 shows as "NT$ 150".
        binding.textviewPrice.setText("NT$ " + data.transAmt)
        binding.textviewStatus.setText(data.statusText)
        binding.textviewTitle.setText(data.goodsName)

        // Applies the new values now rather than on the next frame.
        binding.executePendingBindings()
    }
}
