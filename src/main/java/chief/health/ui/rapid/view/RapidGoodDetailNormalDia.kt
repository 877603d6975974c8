/*
 * Shows a full-screen dialog describing a purchasable health-assessment product, with a price
 * line, title, icon and a colour-highlighted description. Create it with newInstance, then chain
 * setData and setOnConfirm before it is shown, because onViewCreated reads the product back out of
 * the arguments Bundle. The product's prodCode selects one of three text blocks. Closing only
 * dismisses, while confirming runs the stored callback and then dismisses. onStart sizes the
 * window to its content and dims what lies behind it.
 */
package chief.health.ui.rapid.view

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import chief.health.R
import chief.health.databinding.DiaRapidGooddetailHealthscoreBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.member.trade.data.GoodData
import com.bumptech.glide.Glide

/**
 * TAG defaults to the runtime class name of the companion object, not of this dialog class.
 */
class RapidGoodDetailNormalDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia() {

    private lateinit var binding: DiaRapidGooddetailHealthscoreBinding

    /**
     * Returns this so calls can be chained after newInstance; the callback must be set before the
     * confirm button is tapped.
     */
    fun setOnConfirm(onConfirm: ()->Unit): RapidGoodDetailNormalDia{
        this.onConfirm = onConfirm
        return this
    }

    /**
     * Left uninitialised until setOnConfirm runs, so a confirm tap without it only dismisses
     * the dialog.
     */
    private lateinit var onConfirm: () -> Unit

    companion object {
        /**
         * Attaches an empty Bundle so setData has arguments to write into. Building the dialog
         * with the plain constructor leaves arguments null, and setData then throws.
         */
        fun newInstance(): RapidGoodDetailNormalDia {
            val args = Bundle()
            val fragment = RapidGoodDetailNormalDia()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding exists only from here on, so onViewCreated can rely on it.
        binding = DiaRapidGooddetailHealthscoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.imageviewClose.setOnClickListener {
            dismiss()
        }

        binding.buttonConfirm.setOnClickListener {
            // The callback runs before dismiss, so it still sees the dialog attached.
            if (::onConfirm.isInitialized) onConfirm()
            dismiss()
        }

        // A missing "data" entry makes the cast to the non-null GoodData throw.
        val data = requireArguments().getSerializable("data") as GoodData
        binding.textviewAgree.text = "購買一次$" + data.listPrice

        // Any other prodCode leaves the title, icon and content at the layout's defaults, and only
        // the price line is filled.
        if (data.prodCode == "chief_6001") {
            binding.textviewTitle.text = "DKaBio 健康分數"
            Glide.with(requireContext())
                .load(R.drawable.dkabic)
                .into(binding.imageviewIcon)

            val span = SpannableString("華人健康數據精準建模，考量遺傳、行為與環境三大健康影響因素，以大數據分析及機器學習技術所建置。\n\n提供個人健康分數 / 同性別年齡健康分數及健康排名三項分析\n\n健康分數根據您的身體狀況、行為、體徵值計算而得，您輸入的資料越詳盡，結果就越準確。定期觀察健康分數變化，可協助您進行健康管理，保持最佳狀態！")
            // Span bounds are character offsets taken from prefix lengths. "華人健康數據精準建模" has length
            // 10, so black covers offsets 0 to 10.
            span.setSpan(ForegroundColorSpan(Color.BLACK), 0, "華人健康數據精準建模".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Each range runs from the length of one prefix to the length of a longer one, so it
            // covers exactly the characters between them. Any change to the text must be copied
            // into every prefix, or the colours land on the wrong characters.
            span.setSpan(ForegroundColorSpan(Color.rgb(0xfe,0x7d,0x03)), "華人健康數據精準建模，考量遺傳、行為與環境三大健康影響因素，以大數據分析及機器學習技術所建置。\n\n提供".length, "華人健康數據精準建模，考量遺傳、行為與環境三大健康影響因素，以大數據分析及機器學習技術所建置。\n\n提供個人健康分數 / 同性別年齡健康分數及健康排名".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            binding.textviewContent.text = span
        }
        else if (data.prodCode == "chief_6002") {
            binding.textviewTitle.text = "三高風險評估"
            Glide.with(requireContext())
                .load(R.drawable.dkabic)
                .into(binding.imageviewIcon)

            val span = SpannableString("華人健康數據精準建模，考量遺傳、行為與環境三大健康影響因素，以大數據分析及機器學習技術所建置。\n\n提供未來十年內罹患糖尿病、高血壓及高血脂的三高風險機率以及三高風險倍數（與同性別同年齡層的華人患三高風險比較）\n\n40歲以上的台灣民眾，每3人就有一人患有高血壓；但其中三～四成的人不知道自己有高血壓，馬上進來了解自己10年內罹患高血壓風險評估\n準備好您的健檢報告或檢驗數據，輸入的資料越詳盡，結果就越準確。掌握自我的三高風險指數，定期觀察變化，可協助您進行健康管理，保持最佳狀態！")
            span.setSpan(ForegroundColorSpan(Color.BLACK), 0, "華人健康數據精準建模".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(ForegroundColorSpan(Color.rgb(0xfe,0x7d,0x03)), "華人健康數據精準建模，考量遺傳、行為與環境三大健康影響因素，以大數據分析及機器學習技術所建置。\n\n提供未來十年內罹患糖尿病、高血壓及高血脂的".length, "華人健康數據精準建模，考量遺傳、行為與環境三大健康影響因素，以大數據分析及機器學習技術所建置。\n\n提供未來十年內罹患糖尿病、高血壓及高血脂的三高風險機率".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(ForegroundColorSpan(Color.rgb(0xfe,0x7d,0x03)), "華人健康數據精準建模，考量遺傳、行為與環境三大健康影響因素，以大數據分析及機器學習技術所建置。\n\n提供未來十年內罹患糖尿病、高血壓及高血脂的三高風險機率以及".length, "華人健康數據精準建模，考量遺傳、行為與環境三大健康影響因素，以大數據分析及機器學習技術所建置。\n\n提供未來十年內罹患糖尿病、高血壓及高血脂的三高風險機率以及三高風險倍數".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // A second colour marks a later paragraph. Its start prefix ends with the newline, so
            // the colour begins at the first character after it.
            span.setSpan(ForegroundColorSpan(Color.rgb(0x1a,0xae,0xb9)), "華人健康數據精準建模，考量遺傳、行為與環境三大健康影響因素，以大數據分析及機器學習技術所建置。\n\n提供未來十年內罹患糖尿病、高血壓及高血脂的三高風險機率以及三高風險倍數（與同性別同年齡層的華人患三高風險比較）\n\n40歲以上的台灣民眾，每3人就有一人患有高血壓；但其中三～四成的人不知道自己有高血壓，馬上進來了解自己10年內罹患高血壓風險評估\n".length, "華人健康數據精準建模，考量遺傳、行為與環境三大健康影響因素，以大數據分析及機器學習技術所建置。\n\n提供未來十年內罹患糖尿病、高血壓及高血脂的三高風險機率以及三高風險倍數（與同性別同年齡層的華人患三高風險比較）\n\n40歲以上的台灣民眾，每3人就有一人患有高血壓；但其中三～四成的人不知道自己有高血壓，馬上進來了解自己10年內罹患高血壓風險評估\n準備好您的健檢報告或檢驗數據，輸入的資料越詳盡，結果就越準確。掌握自我的三高風險指數，定期觀察變化".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            binding.textviewContent.text = span
        }
        else if (data.prodCode == "chief_6003") {
            binding.textviewTitle.text = "免疫力指數評估"
            Glide.with(requireContext())
                .load(R.drawable.dkabic)
                .into(binding.imageviewIcon)

            val span = SpannableString("華人健康數據精準建模，考量遺傳、行為與環境三大健康影響因素，以大數據分析及機器學習技術所建置。\n\n免疫力指數快篩告訴你免疫能力是否亮起紅燈，免疫力與許多慢性疾病息息相關，開始進行免疫力健康指數評估，免疫系統是人體一個重要的防禦、偵測系統，可以對抗身體疾病，當免疫系統失靈時，身體健康就會亮起紅燈。\n\n準備好您的健檢報告或檢驗數據，輸入的資料越詳盡，結果就越準確。定期觀察免疫力指數的變化，可協助您進行健康管理，保持最佳狀態！")
            span.setSpan(ForegroundColorSpan(Color.BLACK), 0, "華人健康數據精準建模".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(ForegroundColorSpan(Color.rgb(0xfe,0x7d,0x03)), "華人健康數據精準建模，考量遺傳、行為與環境三大健康影響因素，以大數據分析及機器學習技術所建置。\n\n免疫力指數快篩告訴你免疫能力是否亮起紅燈，免疫力與許多慢性疾病息息相關，開始進行".length, "華人健康數據精準建模，考量遺傳、行為與環境三大健康影響因素，以大數據分析及機器學習技術所建置。\n\n免疫力指數快篩告訴你免疫能力是否亮起紅燈，免疫力與許多慢性疾病息息相關，開始進行免疫力健康指數評估".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The start prefix ends with both blank-line newlines, so the span begins on the final
            // paragraph's first character.
            span.setSpan(ForegroundColorSpan(Color.rgb(0x1a,0xae,0xb9)), "華人健康數據精準建模，考量遺傳、行為與環境三大健康影響因素，以大數據分析及機器學習技術所建置。\n\n免疫力指數快篩告訴你免疫能力是否亮起紅燈，免疫力與許多慢性疾病息息相關，開始進行免疫力健康指數評估，免疫系統是人體一個重要的防禦、偵測系統，可以對抗身體疾病，當免疫系統失靈時，身體健康就會亮起紅燈。\n\n".length, "華人健康數據精準建模，考量遺傳、行為與環境三大健康影響因素，以大數據分析及機器學習技術所建置。\n\n免疫力指數快篩告訴你免疫能力是否亮起紅燈，免疫力與許多慢性疾病息息相關，開始進行免疫力健康指數評估，免疫系統是人體一個重要的防禦、偵測系統，可以對抗身體疾病，當免疫系統失靈時，身體健康就會亮起紅燈。\n\n準備好您的健檢報告或檢驗數據，輸入的資料越詳盡，結果就越準確。定期觀察免疫力指數的變化".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            binding.textviewContent.text = span

        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, after the dialog's window exists, so the window wraps the
        // content instead of filling the screen.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )

        val params: WindowManager.LayoutParams? = dialog?.window?.attributes
        params?.dimAmount = 0.5f
        // The attributes are assigned back to the window so the 0.5 dim takes effect.
        dialog?.window?.attributes = params
    }

    fun setData(data: GoodData): RapidGoodDetailNormalDia {
        // This writes into the Bundle attached by newInstance and must happen before the view is
        // created.
        requireArguments().putSerializable("data", data)
        return this
    }
}
