/*
 * Shows a full-screen detail dialog for an immune-defense analysis result. A serialized
 * DataaAnaResultRp is stored in the arguments through setDataaAnaResultRp, and onViewCreated reads
 * it back to fill the score, a three-colour gauge, a header image and advice text chosen by the
 * rounded level. Callers must chain newInstance with setDataaAnaResultRp before showing, because
 * onViewCreated casts the "data" argument unconditionally. The defend history loads on an io
 * thread and lands in onGethistory on the main thread, which fills the summary labels, the
 * three-month chart and a reversed list for the history dialog. Every Rx subscription is added to
 * onCreateCompositeDisposable.
 */
package chief.health.ui.analyze.anadetail.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import chief.health.R
import chief.health.databinding.DiaAnaDetailDefendBinding
import chief.health.manager.DateTimeManager
import chief.health.manager.FirebaseManager
import chief.health.ui.analyze.anahistory.view.HistoryOtherDia
import chief.health.ui.analyze.data.DataaAnaResultRp
import chief.health.ui.analyze.healthscore.data.HistoryRp
import chief.health.ui.analyze.main.viewmodel.AnalyzeViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.customselect.view.ImageScrollableViewDia
import chief.health.ui.common.customview.LinePointView
import chief.health.ui.common.viewmodel.AddUsageViewModel
import chief.health.ui.common.viewmodel.HistoryViewModel
import chief.health.ui.dashboard.viewmodel.MainViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.DecimalFormat
import kotlin.math.roundToInt
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class AnaDetailDefendDia(override var TAG: String = AnaDetailDefendDia.javaClass.name) : BaseFullDia(), View.OnClickListener {

    private val mainViewModel: MainViewModel by activityViewModel()

    companion object {
        // The empty Bundle is what lets setDataaAnaResultRp call requireArguments without
        // throwing.
        fun newInstance(): AnaDetailDefendDia {
            val args = Bundle()
            val fragment = AnaDetailDefendDia()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var binding: DiaAnaDetailDefendBinding

    private val historyViewModel: HistoryViewModel by viewModel()

    private val addUsageViewModel: AddUsageViewModel by viewModel()

    private val firebaseManager: FirebaseManager by inject()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.dia_ana_detail_defend,
            container,
            false
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val linePoint = view.findViewById<LinePointView>(R.id.linePoint)
        // Colour i pairs with section percent i, so the gauge runs red, then yellow, then green.
        val sectionColorList = ArrayList<Int>()
        sectionColorList.add(Color.rgb(208, 2, 27))
        sectionColorList.add(Color.rgb(248, 231, 28))
        sectionColorList.add(Color.rgb(126, 211, 33))
        linePoint.setSectionColor(sectionColorList)
        val sectionPercentList = ArrayList<Float>()
        // Each percent set sums to 1.0: sex 1 gets 0.64/0.20/0.16 and any other value gets
        // 0.67/0.20/0.13. The !! throws if memberData is null.
        if (preferManager.memberData!!.sex.toInt() == 1) {
            sectionPercentList.add(0.64f)
            sectionPercentList.add(0.20f)
            sectionPercentList.add(0.16f)

        } else {
            sectionPercentList.add(0.67f)
            sectionPercentList.add(0.20f)
            sectionPercentList.add(0.13f)
        }
        linePoint.setSectionPercent(sectionPercentList)
        linePoint.isShowLength = true
        linePoint.isShowValue = false

        val tvLeft1 = view.findViewById<ImageView>(R.id.goBack)
        tvLeft1.setOnClickListener(this)

        val selfScore = view.findViewById<TextView>(R.id.selfScore)
        val content = view.findViewById<TextView>(R.id.content)
        var header0 = view.findViewById<ImageView>(R.id.header0)
        var result = DecimalFormat("#.##")


        // Throws if setDataaAnaResultRp was never called or the value has another type.
        val data = requireArguments().getSerializable("data") as DataaAnaResultRp

        selfScore.setText(result.format(data.defendValue))

        // The value goes through the same two-decimal format as the text, so the marker matches
        // the label. For example, 0.4567 becomes "0.46" and then 0.46.
        linePoint.setValueAndRange(result.parse(result.format(data.defendValue))!!.toDouble(), 1.0, 0.0)

        header0.setImageBitmap(
            Common.getBitmapBySource(
                requireContext(),
                AnalyzeViewModel.Companion.getHeaderDrawableResource(
                    "dkabio-imm-lvl",
                    data.defendLevel!!.roundToInt()
                )
            )
        )

        // The level is rounded first, so 1.6 counts as 2 and shows the menu entry, while 1.4
        // rounds to 1 and hides it.
        if(data.defendLevel!!.roundToInt()>1){
            binding.imageviewMenuenter.visibility = View.VISIBLE
            binding.imageviewMenuenter.setOnClickListener {
                // pick one of three menu images depending on the day of month
                val res = when (DateTimeManager.getTimeString(System.currentTimeMillis(),"d").toInt()%3) {
                    // On day 15 the remainder is 0, giving menudefend1. On day 14 it is 2, which
                    // falls to the else branch and gives menudefend3.
                    0 -> {
                        R.drawable.menudefend1
                    }
                    1 -> {
                        R.drawable.menudefend2

                    }
                    else -> {
                        R.drawable.menudefend3

                    }
                }
                ImageScrollableViewDia.newInstance().setSrc(res).show(childFragmentManager)
                // No observeOn is used because the result touches no views, and errors are
                // dropped.
                addUsageViewModel.addUsageStatDefendMenu()
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(
                        onError = {
                        }
                    ).addTo(onCreateCompositeDisposable)


            }
        }else{
            binding.imageviewMenuenter.visibility = View.GONE
        }

        // A rounded level outside 1..3 matches no branch and leaves the content text as the layout
        // set it.
        when (data.defendLevel!!.roundToInt()) {
            1 -> {
                content.setText("您目前的免疫力指數與健康人相當，請繼續保持，根據實證結果顯示您罹患慢性疾病風險和一般人相當或更低。\n\n建議您仍須保持攝取均衡營養、實踐健康行為，以維持您的免疫力，避免感染新冠肺炎、流感等呼吸道疾病。")
            }
            2 -> {
                content.setText("您目前的免疫力指數達警戒狀態，根據實證結果顯示您罹患慢性疾病風險較一般人略高。\n\n想要擁有健康的身體，必須要有健康的腸內環境才行，先改善生活習慣，才能有效改善腸道健康，建議您攝取均衡營養、履行健康行為，以增強免疫力。若有身體不適情形，則請盡速尋求醫師專業的協助，同時，請留意個人衛生並勤洗手，以降低感染新冠肺炎、流感等呼吸道疾病的風險。\n")

            }
            3 -> {
                content.setText("您目前的免疫力指數已達危險狀態，根據實證結果顯示您罹患慢性疾病風險較一般人高出2-4倍。\n\n" +
                        "建議您攝取均衡營養、履行健康行為，以增強免疫力，若是體內有慢性發炎的情況時，遇到像外敵入侵這種關鍵時刻的話，會使免疫力無法完全發揮實力。透過運動來改善慢性發炎的症狀，就能提高免疫力。若有身體不適情形，則請盡速尋求醫師專業的協助。同時，請留意個人衛生並勤洗手，出入公共場所時請務必加強您的保護措施，以降低感染新冠肺炎、流感等呼吸道疾病及併發重症的風險。")

            }
        }


        // Errors are ignored. The work runs on io and switches to the main thread because
        // onGethistory writes to views.
        historyViewModel.defendHistory
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { onGethistory(it) },
                onError = {
                }
            ).addTo(onCreateCompositeDisposable)

        // Records a usage stat each time the view is created. Errors are ignored.
        addUsageViewModel.addUsageStatDefend()
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                }
            ).addTo(onCreateCompositeDisposable)

        // Fires on every view creation, including recreation.
        firebaseManager.logEvent("健康分析-免疫力")
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.goBack -> this.dismiss()
        }
    }

    /**
     * Formats the last, highest and lowest values with at most two decimals, so 3.456 shows as
     * "3.46" and 3.0 shows as "3". The chart is then drawn from the same LIST.
     */
    fun onGethistory(result: HistoryRp) {

        val decimalFormat = DecimalFormat("#.##")
        binding.textviewLastdate.setText("上次測量 " + result.LAST_DATE)
        binding.textviewLastscore.setText(decimalFormat.format(result.LAST_VAL))
        binding.textviewHighestScore.setText(decimalFormat.format(result.MAX_VAL))
        binding.textviewLowestScore.setText(decimalFormat.format(result.MIN_VAL))
        //畫圖
        AnaDetailThreeDia.setThreeMonthChart(
            requireContext(),
            binding.chart,
            result.LIST
        )

        binding.textviewThreemonthdetail.setOnClickListener {

            // take(0) gives an empty list, and inserting each item at index 0 reverses the order,
            // so [a, b, c] becomes [c, b, a] for the history dialog.
            var list = ArrayList(result.LIST.take(0))
            for (i in 0 until result.LIST.size) {
                list.add(0, result.LIST[i]);
            }

            var dia = HistoryOtherDia.newInstance().setItems(list)
            dia.show(childFragmentManager)
        }


    }

    /**
     * Writes into the existing arguments Bundle, so it must run after newInstance and before the
     * view is created. It returns this so it can be chained with newInstance.
     */
    fun setDataaAnaResultRp(data: DataaAnaResultRp): AnaDetailDefendDia {
        requireArguments().putSerializable("data", data)
        return this
    }
}
