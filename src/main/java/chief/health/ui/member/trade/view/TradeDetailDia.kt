/*
 * Shows one trade record full-screen: the caller creates the dialog with newInstance, stores the
 * record in its argument bundle with setData, and onViewCreated reads it back to fill the title,
 * order number, time, status, pay type and prices.
 */
package chief.health.ui.member.trade.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.databinding.DiaTradeDetailBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.member.trade.data.TradeRp

class TradeDetailDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia() {

    private lateinit var binding: DiaTradeDetailBinding

    companion object {
        fun newInstance(): TradeDetailDia {
            val bundle = Bundle()
            val dialog = TradeDetailDia()
            dialog.arguments = bundle
            return dialog
        }
    }

    fun setData(data: TradeRp): TradeDetailDia {
        // requireArguments throws unless arguments exist, so this must follow newInstance and run
        // before showing, since onViewCreated casts the "data" entry directly.
        requireArguments().putSerializable("data",data)
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding=DiaTradeDetailBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.back.setOnClickListener {
            dismiss()
        }
        val data=requireArguments().getSerializable("data") as TradeRp
        binding.nav.pageTitle.text="交易紀錄明細"
        binding.textviewTitle.text=data.goodsName
        binding.textviewNovalue.text=data.orderNo
        binding.textviewTimevalue.text=data.orderTimeText
        binding.textviewStatusvalue.text=data.statusText
        binding.textviewOsvalue.text=data.paytypeText
        // Both prices get an "NT$ " prefix, so a listPrice of 1200 shows as "NT$ 1200".
        binding.textviewPricevalue.text="NT$ ${data.listPrice}"
        binding.textviewPaypricevalue.text="NT$ ${data.transAmt}"
    }

}
