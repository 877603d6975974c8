/*
 * Shows a full-screen dialog explaining the user's self-care score from an analysis result. A
 * caller builds it with newInstance, attaches the result with setDataaAnaResultRp, then shows it;
 * onViewCreated reads that result back from the arguments, prints the score, loads a header image
 * for the rounded level and picks explanatory text for that level. Every time the view is created
 * it also records a usage statistic and logs an analytics event, and the back button dismisses the
 * dialog.
 */
package chief.health.ui.analyze.anadetail.view

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import chief.health.R
import chief.health.manager.FirebaseManager
import chief.health.ui.analyze.data.DataaAnaResultRp
import chief.health.ui.analyze.main.viewmodel.AnalyzeViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.viewmodel.AddUsageViewModel
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.DecimalFormat
import kotlin.math.roundToInt
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Referenced by class name, javaClass resolves to the companion object, so the default TAG is the
 * companion's class name rather than this dialog's.
 */
class AnaDetailSelfDia(override var TAG: String = AnaDetailSelfDia.javaClass.name) : BaseFullDia(), View.OnClickListener {
    private val addUsageViewModel by viewModel<AddUsageViewModel>()
    private val firebaseManager: FirebaseManager by inject()
    companion object {
        // The empty Bundle matters: setDataaAnaResultRp calls requireArguments, which throws if no
        // arguments were ever set.
        fun newInstance(): AnaDetailSelfDia {
            val args = Bundle()
            val fragment = AnaDetailSelfDia()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dia_ana_detail_self, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.goBack).setOnClickListener(this)
        val selfScore: TextView = view.findViewById(R.id.selfScore)
        val content1: TextView = view.findViewById(R.id.content1)
        val content2: TextView = view.findViewById(R.id.content2)
        val content3: TextView = view.findViewById(R.id.content3)
        val header0: ImageView = view.findViewById(R.id.header0)
        // Keeps at most one decimal digit, e.g. 3.44 shows as "3.4" and 3.0 as "3".
        val df = DecimalFormat("#.#")
        val red = resources.getColor(R.color.red)
        // Precondition: setDataaAnaResultRp must run before the view is created, otherwise
        // getSerializable returns null and the cast throws.
        val data = requireArguments().getSerializable("data") as DataaAnaResultRp
        selfScore.text = df.format(data.selfLevel)
        header0.setImageBitmap(
            Common.getBitmapBySource(
                requireContext(),
                AnalyzeViewModel.getHeaderDrawableResource("dkabio-sc-lvl", data.selfLevel!!.roundToInt())
            )
        )
        // roundToInt rounds halves up, so a score shown as "2.5" selects level 3. Only levels 1 to
        // 6 are handled; any other value leaves the three text views as inflated. Odd levels use
        // the sentence saying the family history contains none of the 15 common chronic
        // conditions, even levels the one saying it contains at least one.
        when (data.selfLevel!!.roundToInt()) {
            1 -> {
                val spannable1 = SpannableString("自我保健指數為排除先天遺傳的影響後，評估您後天自我保健的成果好壞，您目前家族疾病史中未含國人常見的15項慢性疾病/病症。")

                // setSpan offsets are character indices with an exclusive end, so 42 to 44 colours
                // two characters red; levels 4 and 6 use 42 to 48, six characters.
                spannable1.setSpan(ForegroundColorSpan(red), 42, 44, SPAN_EXCLUSIVE_EXCLUSIVE)
                content1.text = spannable1
                content2.text = "恭喜您！您的自我保健狀況不錯，請繼續保持！"
                content3.text = "自我保健指數分數越低，代表應該有更積極的健康保健做為，且盡可能提高個人免疫力、降低慢性病罹病風險。"
            }
            2 -> {
                val spannable1 = SpannableString("自我保健指數為排除先天遺傳的影響後，評估您後天自我保健的成果好壞，您目前家族疾病史中包含至少一項國人常見的15項慢性疾病/病症。")

                spannable1.setSpan(ForegroundColorSpan(red), 42, 48, SPAN_EXCLUSIVE_EXCLUSIVE)

                content1.text =spannable1
                content2.text = "雖有家族疾病史，但您的自我保健狀況還不錯，請繼續保持！"
                content3.text = "自我保健指數分數越低，代表應該有更積極的健康保健做為，且盡可能提高個人免疫力、降低慢性病罹病風險。"
            }
            3 -> {
                val spannable1 = SpannableString("自我保健指數為排除先天遺傳的影響後，評估您後天自我保健的成果好壞，您目前家族疾病史中未含國人常見的15項慢性疾病/病症。")

                spannable1.setSpan(ForegroundColorSpan(red), 42, 44, SPAN_EXCLUSIVE_EXCLUSIVE)
                content1.text = spannable1
                content2.text = "您的自我保健指數略低，請留意您的健康狀況，保持良好生活習慣，並定期追蹤各項生理指標。"
                content3.text = "自我保健指數分數越低，代表應該有更積極的健康保健做為，且盡可能提高個人免疫力、降低慢性病罹病風險。"
            }
            4 -> {

                val spannable1 = SpannableString("自我保健指數為排除先天遺傳的影響後，評估您後天自我保健的成果好壞，您目前家族疾病史中包含至少一項國人常見的15項慢性疾病/病症。")

                spannable1.setSpan(ForegroundColorSpan(red), 42, 48, SPAN_EXCLUSIVE_EXCLUSIVE)
                content1.text = spannable1
                content2.text = "您有家族疾病史且自我保健指數較低，請小心留意身體保養，盡量保持良好生活習慣，並定期檢查，健康的身體是人生最大的財富！"
                content3.text = "自我保健指數分數越低，代表應該有更積極的健康保健做為，且盡可能提高個人免疫力、降低慢性病罹病風險。"
            }
            5 -> {
                val spannable1 = SpannableString("自我保健指數為排除先天遺傳的影響後，評估您後天自我保健的成果好壞，您目前家族疾病史中未含國人常見的15項慢性疾病/病症。")

                spannable1.setSpan(ForegroundColorSpan(red), 42, 44, SPAN_EXCLUSIVE_EXCLUSIVE)
                content1.text = spannable1
                content2.text = "您雖然沒有家族疾病史，但您的自我保健指數顯示對身體保養不足，請盡量保持良好生活習慣，並定期檢查，健康的身體是人生最大的財富！"
                content3.text = "自我保健指數分數越低，代表應該有更積極的健康保健做為，且盡可能提高個人免疫力、降低慢性病罹病風險。"
            }
            6 -> {
                val spannable1 = SpannableString("自我保健指數為排除先天遺傳的影響後，評估您後天自我保健的成果好壞，您目前家族疾病史中包含至少一項國人常見的15項慢性疾病/病症。")

                spannable1.setSpan(ForegroundColorSpan(red), 42, 48, SPAN_EXCLUSIVE_EXCLUSIVE)
                content1.text = spannable1
                content2.text = "您有家族疾病史且自我保健指數較低，請小心留意身體保養，盡量保持良好生活習慣，並定期檢查，健康的身體是人生最大的財富！"
                content3.text = "自我保健指數分數越低，代表應該有更積極的健康保健做為，且盡可能提高個人免疫力、降低慢性病罹病風險。"
            }
        }

        // Runs on the io scheduler with errors ignored, so a failed usage report never affects the
        // dialog; the disposable is added to the base class's onCreateCompositeDisposable.
        addUsageViewModel.addUsageStatSelf().subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                }
            )
            .addTo(onCreateCompositeDisposable)

        // Logged on every view creation, including recreation of the same dialog.
        firebaseManager.logEvent("健康分析-自我保健")
    }

    /**
     * goBack is the only view registered with this listener, so every other id falls through and
     * does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.goBack -> {
                dismiss()
            }
        }
    }
    /**
     * Storing the result in the arguments Bundle rather than a field lets it survive fragment
     * recreation; returning this allows chaining after newInstance.
     */
    fun setDataaAnaResultRp(dataaAnaResultRp: DataaAnaResultRp):AnaDetailSelfDia{
        requireArguments().putSerializable("data",dataaAnaResultRp)
        return this
    }
}
