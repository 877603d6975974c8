/*
 * Shows a detail card for one GoodData and lets the user confirm buying it. The caller stores the
 * product with setProCode and the confirm action with setOnConfirm before the view is created.
 * onViewCreated then reads the product back and fills in the title, description and price
 * according to its product code, and the buy button runs the confirm action before closing the
 * card.
 */
package chief.health.ui.member.upgrade.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.unit.Dp
import chief.health.databinding.DiaBuyImageDetailBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.member.trade.data.GoodData
import kotlin.math.roundToInt

class BuyImageDetailDia(override var TAG: String = BuyImageDetailDia.javaClass.name) : BaseFullDia() {

    private lateinit var binding: DiaBuyImageDetailBinding

    companion object {
        fun newInstance(): BuyImageDetailDia {
            val args = Bundle()
            val fragment = BuyImageDetailDia()
            fragment.arguments = args
            return fragment
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DiaBuyImageDetailBinding.inflate(inflater, null, false)
        return binding.root
    }

    private lateinit var onConfirm: () -> Unit
    fun setOnConfirm(onConfirm: () -> Unit): BuyImageDetailDia {
        this.onConfirm = onConfirm
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.imageviewClose.setOnClickListener { dismiss() }
        binding.textviewBuy.setOnClickListener {
            // Confirm runs before dismiss; if setOnConfirm was never called, for example after
            // the dialog is recreated, the tap only dismisses.
            if (::onConfirm.isInitialized) onConfirm.invoke()
            dismiss()
        }

        // An unknown prodCode matches no branch, so the title, content and buy texts all stay as
        // the layout defines them.
        val goodData = requireArguments().getSerializable("goodData") as GoodData
        when (goodData.prodCode) {
            "chief_8002" -> {
                binding.textviewTitle.text = "AI飲食圖片辨識 100 張"
                binding.textviewContent.text = "AI飲食圖片辨識加購100張，再也不用擔心圖片搜尋次數度夠用！\n使用期限：購買後365天內。"
                binding.textviewBuy.text = "購買一次$${goodData.listPrice}"
            }
            "chief_8003" -> {
                binding.textviewTitle.text = "AI飲食圖片辨識 300 張"
                binding.textviewContent.text = "AI飲食圖片辨識加購300張，再也不用擔心圖片搜尋次數度夠用！\n使用期限：購買後365天內。"
                binding.textviewBuy.text = "購買一次$${goodData.listPrice}"
            }
            "chief_9011" -> {
                binding.textviewTitle.text = "年約超值方案"
                binding.textviewContent.text = "原價$149，綁約12個月，即可享優惠每期$100\n\n可享受健康快篩全方案分析、AI健康顧問及飲食圖片辨識180張"
                binding.textviewBuy.text = "購買一次$${goodData.listPrice}"
            }
        }

        // Dp(100f).value is scaled by the screen density and rounded, so the margins below,
        // which MarginLayoutParams takes in pixels, are 100 dp on every side.
        val marginDp = (Dp(100f).value * resources.displayMetrics.density).roundToInt()
        binding.constrainlayout.layoutParams =
            (binding.constrainlayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = marginDp
                rightMargin = marginDp
                topMargin = marginDp
                bottomMargin = marginDp
            }
    }

    override fun onStart() {
        super.onStart()
        val layoutParams = dialog?.window?.attributes
        // Dims the content behind the dialog to half strength; the attributes object is written
        // back so that the window applies the change.
        layoutParams?.dimAmount = 0.5f
        dialog?.window?.attributes = layoutParams
    }

    fun setProCode(goodData: GoodData): BuyImageDetailDia {
        requireArguments().putSerializable("goodData", goodData)
        return this
    }

}
