/*
 * Shows a purchase-confirmation dialog for a product, using the GoodData passed in through the
 * arguments bundle for the price line. The title and descriptive texts are fixed literals with
 * colored spans. newInstance supplies the bundle, setData must store the GoodData before the view
 * is created, and setOnConfirm stores the callback that the confirm button runs before it
 * dismisses.
 */
package chief.health.ui.rapid.view

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.databinding.DiaRapidGooddetailConbineBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.member.trade.data.GoodData

class RapidGoodDetailCombineDia(tag: String = Companion.javaClass.name) : BaseFullDia() {
    override var TAG = tag
    private lateinit var binding: DiaRapidGooddetailConbineBinding
    /**
     * If setOnConfirm has not set it, the confirm button only dismisses the dialog.
     */
    private lateinit var onConfirm: () -> Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaRapidGooddetailConbineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imageviewClose.setOnClickListener {
            dismiss()
        }
        binding.buttonConfirm.setOnClickListener {
            if (::onConfirm.isInitialized) onConfirm.invoke()
            dismiss()
        }
        // The cast fails if setData was not called before the view was created.
        val data = requireArguments().getSerializable("data") as GoodData
        binding.textviewAgree.text = "購買一次$" + data.listPrice
        binding.textviewTitle.text = "健康指數綜合分析"

        binding.textviewContent1.text = SpannableString("華人健康數據精準建模，考量遺傳、行為與環境三大健康影響因素，以大數據分析及機器學習技術所建置。").apply {
            // Each span's bounds are lengths of literal prefixes: the start is the length of the
            // text before the highlighted words, and the end adds those words. For example, the
            // span on textview3 runs from 0 to 7, the length of its seven-character prefix, which
            // colors exactly those characters. All these characters are single UTF-16 units, so
            // length matches their positions. If you edit a string, edit its prefixes to match or
            // the colors shift.
            setSpan(ForegroundColorSpan(Color.BLACK), 0, "華人健康數據精準建模".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.textviewContent2.text = SpannableString("健康分數、三高風險及免疫力指數皆根據您的身體狀況、行為、體徵值計算而得，您輸入的資料越詳盡，結果就越準確。透過各項健康風險指數量化分析，定期觀察趨勢變化，可協助您進行健康管理，保持最佳狀態！").apply {
            // Only the middle sentence is colored: the span starts where the first sentence ends
            // and stops at the end of the trend phrase, so the closing clause keeps the default
            // color.
            setSpan(ForegroundColorSpan(Color.rgb(26, 174, 185)), "健康分數、三高風險及免疫力指數皆根據您的身體狀況、行為、體徵值計算而得，您輸入的資料越詳盡，結果就越準確。".length, "健康分數、三高風險及免疫力指數皆根據您的身體狀況、行為、體徵值計算而得，您輸入的資料越詳盡，結果就越準確。透過各項健康風險指數量化分析，定期觀察趨勢變化".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.textview1.text = SpannableString("健康分數：個人健康分數/同性別年齡健康分數及健康排名三項分析").apply {
            // Three separate spans color three phrases and leave the separators between them in
            // the default color.
            setSpan(ForegroundColorSpan(Color.rgb(254, 125, 3)), "健康分數：".length, "健康分數：個人健康分數".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(Color.rgb(254, 125, 3)), "健康分數：個人健康分數/".length, "健康分數：個人健康分數/同性別年齡健康分數".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(Color.rgb(254, 125, 3)), "健康分數：個人健康分數/同性別年齡健康分數及".length, "健康分數：個人健康分數/同性別年齡健康分數及健康排名".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.textview2.text = SpannableString("未來十年內罹患糖尿病、高血壓及高血脂的三高風險機率以及三高風險倍數").apply {
            setSpan(ForegroundColorSpan(Color.rgb(254, 125, 3)), "未來十年內罹患糖尿病、高血壓及高血脂的".length, "未來十年內罹患糖尿病、高血壓及高血脂的三高風險機率".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(Color.rgb(254, 125, 3)), "未來十年內罹患糖尿病、高血壓及高血脂的三高風險機率以及".length, "未來十年內罹患糖尿病、高血壓及高血脂的三高風險機率以及三高風險倍數".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.textview3.text = SpannableString("免疫力指數評估告訴你免疫能力是否亮起紅燈？").apply {
            setSpan(ForegroundColorSpan(Color.rgb(254, 125, 3)), 0, "免疫力指數評估".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun setData(data: GoodData): RapidGoodDetailCombineDia {
        requireArguments().putSerializable("data", data)
        return this
    }

    fun setOnConfirm(onConfirm: () -> Unit): RapidGoodDetailCombineDia {
        this.onConfirm = onConfirm
        return this
    }

    override fun onStart() {
        super.onStart()
        // Both dimensions wrap the content, and cancelability is left at the dialog's default.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val params = dialog?.window?.attributes
        params?.dimAmount = 0.5f
        dialog?.window?.attributes = params
    }

    companion object {
        fun newInstance(): RapidGoodDetailCombineDia {
            val args = Bundle()
            val fragment = RapidGoodDetailCombineDia()
            fragment.arguments = args
            return fragment
        }
    }
}
