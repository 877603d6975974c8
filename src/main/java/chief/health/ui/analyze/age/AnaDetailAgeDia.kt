/*
 * Shows a full-screen body-age detail dialog. It compares the analysed body age with the user's
 * calendar age, picks a header image and advice text from the rounded age level, and fills summary
 * figures and a three-month chart from the age history. A caller builds it with newInstance,
 * attaches the analysis result with setDataaAnaResultRp, then shows it, and onViewCreated reads
 * that result back from the arguments Bundle. History is fetched on an io thread and drawn on the
 * main thread by onGethistory, which needs the binding inflated in onCreateView.
 */
package chief.health.ui.analyze.age

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import chief.health.R
import chief.health.databinding.DiaAnaDetailAgeBinding
import chief.health.manager.FirebaseManager
import chief.health.ui.analyze.anadetail.view.AnaDetailThreeDia
import chief.health.ui.analyze.anahistory.view.HistoryOtherDia
import chief.health.ui.analyze.data.DataaAnaResultRp
import chief.health.ui.analyze.healthscore.data.HistoryRp
import chief.health.ui.analyze.main.viewmodel.AnalyzeViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.viewmodel.AddUsageViewModel
import chief.health.ui.common.viewmodel.HistoryViewModel
import chief.health.ui.dashboard.viewmodel.MainViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

import java.text.DecimalFormat
import java.util.Calendar

import kotlin.math.roundToInt

/**
 * Implements View.OnClickListener itself so onViewCreated can register this on the back arrow.
 */
class AnaDetailAgeDia(override var TAG: String = AnaDetailAgeDia.javaClass.name) : BaseFullDia(),
    View.OnClickListener {
    /**
     * Assigned in onCreateView; onGethistory writes through it, so history must not be rendered
     * before the view is inflated.
     */
    private lateinit var binding: DiaAnaDetailAgeBinding
    /**
     * Koin view models scoped to this fragment, unlike the activity-scoped one below.
     */
    private val historyViewModel: HistoryViewModel by viewModel()
    private val addUsageViewModel: AddUsageViewModel by viewModel()
    private val mainViewModel: MainViewModel by activityViewModel()
    private val firebaseManager: FirebaseManager by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment machinery adds the returned root to its
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.dia_ana_detail_age, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val goBack = view.findViewById<ImageView>(R.id.goBack)
        goBack.setOnClickListener(this)
        val bodyAge = view.findViewById<TextView>(R.id.bodyAge)
        val realAgeTv = view.findViewById<TextView>(R.id.realAge)
        val content1 = view.findViewById<TextView>(R.id.content1)
        val content2 = view.findViewById<TextView>(R.id.content2)
        val header0 = view.findViewById<ImageView>(R.id.header0)
        // Throws if no member data has been stored.
        val memberData = preferManager.memberData!!
        // Birth year is the first part of a "yyyy-MM-dd" birthday
        val toInt = (memberData.birthday.split("-"))[0].toInt()
        val calendar = Calendar.getInstance()
        // Subtracts calendar years only, so a birth year 30 below the current year always shows
        // 30, whether or not the birthday has passed this year.
        realAgeTv.text = (calendar[Calendar.YEAR] - toInt).toString() + ""
        val data =
            requireArguments().getSerializable("data") as DataaAnaResultRp
        // When no body age value is present the field shows a placeholder instead.
        if (data.isAgeValueNonNull()) {
            val decimalFormat = DecimalFormat("#.##")
            bodyAge.text =  data.ageValue.toString()

        } else {
            bodyAge.text = "--"
        }
        // The header drawable comes from the prefix and the rounded level; roundToInt rounds ties
        // upward, so a level of 2.5 gives 3 and 2.4 gives 2. A null ageLevel throws here, before
        // history is requested.
        header0.setImageBitmap(
            Common.getBitmapBySource(
                requireContext(),
                AnalyzeViewModel.getHeaderDrawableResource("dkabio-bla-lvl", data.ageLevel!!.roundToInt())
            )
        )
        // Uses the same rounded level as the header, so image and advice always agree.
        setContent(
            requireContext(),
            data.ageLevel!!.roundToInt(),
            content1,
            content2
        )
        // Results are delivered on the main thread because onGethistory writes views; addTo ties
        // the subscription to onCreateCompositeDisposable so it ends when that container is
        // disposed.
        historyViewModel.ageHistory
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {}, onSuccess = {
                onGethistory(it)
            })
            .addTo(onCreateCompositeDisposable)
        // The result is never shown, so there is no observeOn, and the empty onError drops
        // failures so they never reach the screen.
        addUsageViewModel.addUsageStatBodyAge()
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {}
            )
            .addTo(onCreateCompositeDisposable)
        // Records one analytics event every time the view is created.
        firebaseManager.logEvent("健康分析-身體年齡")
    }

    /**
     * Fills the last, highest and lowest values and the chart; "#.##" keeps at most two decimals
     * and drops trailing zeros, so 36.50 shows 36.5 and 40.0 shows 40.
     */
    fun onGethistory(historyRp: HistoryRp) {
        val decimalFormat = DecimalFormat("#.##")
        binding.textviewLastdate.text = "上次測量 " + historyRp.LAST_DATE
        binding.textviewLastscore.text = decimalFormat.format(historyRp.LAST_VAL)
        binding.textviewHighestScore.text = decimalFormat.format(historyRp.MAX_VAL)
        binding.textviewLowestScore.text = decimalFormat.format(historyRp.MIN_VAL)
        AnaDetailThreeDia.setThreeMonthChart(
            requireContext(),
            binding.chart,
            historyRp.LIST
        )
        // The listener is replaced whenever history arrives, so the list dialog always uses the
        // latest data.
        binding.textviewThreemonthdetail.setOnClickListener {
            // Show the history newest first
            val arrayList = ArrayList<chief.health.ui.analyze.healthscore.data.ListItem>()
            // Inserting every item at index 0 reverses the list: [a, b, c] becomes [c, b, a].
            for (x in historyRp.LIST.indices) arrayList.add(0, historyRp.LIST[x])
            HistoryOtherDia.newInstance().setItems(arrayList).show(childFragmentManager)
        }
    }

    /**
     * Stores the result in the existing arguments Bundle and returns this for chaining;
     * requireArguments throws unless arguments were set, as newInstance does.
     */
    fun setDataaAnaResultRp(data: DataaAnaResultRp): AnaDetailAgeDia {
        requireArguments().putSerializable("data", data)
        return this
    }

    /**
     * Only goBack is registered, so other ids fall through with no effect.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.goBack -> dismiss()
        }
    }

    companion object {
        /**
         * Supplies an empty Bundle so setDataaAnaResultRp has somewhere to write.
         */
        fun newInstance(): AnaDetailAgeDia {
            val b = Bundle()
            val f = AnaDetailAgeDia()
            f.arguments = b
            return f
        }

        /**
         * Puts a level-specific summary in content1 and a shared explanation in content2; level 1
         * describes a body age more than ten years below the real age and each higher level an
         * older body age, up to 6. Any other level matches no branch and leaves both TextViews
         * unchanged.
         */
        fun setContent(
            context: Context,
            level: Int,
            content1: TextView,
            content2: TextView
        ) {
            val red = context.resources.getColor(R.color.red)
            when (level) {
                1 -> {
                    content1.text =
                        "歲月在您身上沒有留下痕跡！您目前的身體年齡比實際年齡年輕超過10歲以上，身體與視覺都減齡，根本就是美魔女或帥魔男，給你鼓鼓掌。"
                    // content2 gets identical text for every level; only content1 differs.
                    content2.text =
                        "身體年齡是一個綜合判斷身體狀況的標準，藉由身體年齡與實際年齡的差距，我們可以知道自己的身體狀況是優於自己的實際年齡或者是更差喔！身體年齡可視為您與一般華人比較後的年齡定位，不是預期壽命的直接衡量標準，但可能意味著慢性疾病風險。要讓身體變年輕的最好辦法就是從「營養」及「運動」做起，營養與運動兩者互相搭配、雙管齊下是最健康又最有效的方式了！\n" +
                                "飲食：\n" +
                                "均衡飲食並盡量多吃膳食纖維與高CP值的水果（香蕉、芭樂、木瓜….等），以食補調理體內的機能\n" +
                                "運動：\n" +
                                "啟動身體的代謝循環、提高基礎代謝率、增加肌肉量以及降低體脂肪率"
                }

                // Level 2 is a body age more than five years younger than the real age.
                2 -> {
                    content1.text = "您目前的身體年齡比實際年齡年輕超過5歲以上，請繼續保持！"
                    content2.text =
                        "身體年齡是一個綜合判斷身體狀況的標準，藉由身體年齡與實際年齡的差距，我們可以知道自己的身體狀況是優於自己的實際年齡或者是更差喔！身體年齡可視為您與一般華人比較後的年齡定位，不是預期壽命的直接衡量標準，但可能意味著慢性疾病風險。要讓身體變年輕的最好辦法就是從「營養」及「運動」做起，營養與運動兩者互相搭配、雙管齊下是最健康又最有效的方式了！\n" +
                                "飲食：\n" +
                                "均衡飲食並盡量多吃膳食纖維與高CP值的水果（香蕉、芭樂、木瓜….等），以食補調理體內的機能\n" +
                                "運動：\n" +
                                "啟動身體的代謝循環、提高基礎代謝率、增加肌肉量以及降低體脂肪率"
                }

                // Level 3 means body age and real age differ little.
                3 -> {
                    content1.text =
                        "您目前的身體年齡跟實際年齡差異不大，保持良好生活習慣，想要讓身體年齡變年輕，「營養」及「運動」缺一不可，開始動起來吧！"
                    content2.text =
                        "身體年齡是一個綜合判斷身體狀況的標準，藉由身體年齡與實際年齡的差距，我們可以知道自己的身體狀況是優於自己的實際年齡或者是更差喔！身體年齡可視為您與一般華人比較後的年齡定位，不是預期壽命的直接衡量標準，但可能意味著慢性疾病風險。要讓身體變年輕的最好辦法就是從「營養」及「運動」做起，營養與運動兩者互相搭配、雙管齊下是最健康又最有效的方式了！\n" +
                                "飲食：\n" +
                                "均衡飲食並盡量多吃膳食纖維與高CP值的水果（香蕉、芭樂、木瓜….等），以食補調理體內的機能\n" +
                                "運動：\n" +
                                "啟動身體的代謝循環、提高基礎代謝率、增加肌肉量以及降低體脂肪率"
                }

                // Level 4 is a body age slightly above the real age, with lifestyle advice on
                // sleep, smoking and drinking.
                4 -> {
                    content1.text =
                        "您的身體年齡較實際年齡稍大，請改善睡眠，避免抽菸、適量喝酒，想要讓身體年齡變年輕，「營養」及「運動」缺一不可，開始動起來吧！"
                    content2.text =
                        "身體年齡是一個綜合判斷身體狀況的標準，藉由身體年齡與實際年齡的差距，我們可以知道自己的身體狀況是優於自己的實際年齡或者是更差喔！身體年齡可視為您與一般華人比較後的年齡定位，不是預期壽命的直接衡量標準，但可能意味著慢性疾病風險。要讓身體變年輕的最好辦法就是從「營養」及「運動」做起，營養與運動兩者互相搭配、雙管齊下是最健康又最有效的方式了！\n" +
                                "飲食：\n" +
                                "均衡飲食並盡量多吃膳食纖維與高CP值的水果（香蕉、芭樂、木瓜….等），以食補調理體內的機能\n" +
                                "運動：\n" +
                                "啟動身體的代謝循環、提高基礎代謝率、增加肌肉量以及降低體脂肪率"
                }

                // Level 5 is a body age clearly above the real age and suggests regular checkups.
                5 -> {
                    content1.text =
                        "您的身體年齡較實際年齡來得大，請定期身體檢查，密切追蹤健康狀況，也別忘了保持良好的生活習慣！"
                    content2.text =
                        "身體年齡是一個綜合判斷身體狀況的標準，藉由身體年齡與實際年齡的差距，我們可以知道自己的身體狀況是優於自己的實際年齡或者是更差喔！身體年齡可視為您與一般華人比較後的年齡定位，不是預期壽命的直接衡量標準，但可能意味著慢性疾病風險。要讓身體變年輕的最好辦法就是從「營養」及「運動」做起，營養與運動兩者互相搭配、雙管齊下是最健康又最有效的方式了！\n" +
                                "飲食：\n" +
                                "均衡飲食並盡量多吃膳食纖維與高CP值的水果（香蕉、芭樂、木瓜….等），以食補調理體內的機能\n" +
                                "運動：\n" +
                                "啟動身體的代謝循環、提高基礎代謝率、增加肌肉量以及降低體脂肪率"
                }

                // Level 6, the highest, adds advice to seek a doctor's opinion on abnormal results
                // or discomfort.
                6 -> {
                    content1.text =
                        "您的身體年齡較實際年齡大得多，請增加身體檢查頻率，密切追蹤健康狀況，若有指標異常或身體不適，請尋求醫生專業意見，也別忘了保持良好的生活習慣！"
                    content2.text =
                        "身體年齡是一個綜合判斷身體狀況的標準，藉由身體年齡與實際年齡的差距，我們可以知道自己的身體狀況是優於自己的實際年齡或者是更差喔！身體年齡可視為您與一般華人比較後的年齡定位，不是預期壽命的直接衡量標準，但可能意味著慢性疾病風險。要讓身體變年輕的最好辦法就是從「營養」及「運動」做起，營養與運動兩者互相搭配、雙管齊下是最健康又最有效的方式了！\n" +
                                "飲食：\n" +
                                "均衡飲食並盡量多吃膳食纖維與高CP值的水果（香蕉、芭樂、木瓜….等），以食補調理體內的機能\n" +
                                "運動：\n" +
                                "啟動身體的代謝循環、提高基礎代謝率、增加肌肉量以及降低體脂肪率"
                }
            }
        }
    }
}
