/*
 * Shows a full-screen BMI detail dialog for one analysis result, passed in through the fragment
 * arguments under the key "data". onViewCreated reads that result and fills the value, the line
 * marker, the category text, the header image and the advice text using the companion's
 * getBmiCategory and setContent. It then loads the BMI history in the background and hands it to
 * onGethistory, which fills the last, highest and lowest values and the three-month chart. A usage
 * statistic and an analytics event are also sent each time the view is created.
 */
package chief.health.ui.analyze.anadetail.view

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import chief.health.R
import chief.health.databinding.DiaAnaDetailBmiBinding
import chief.health.manager.FirebaseManager
import chief.health.ui.analyze.anahistory.view.HistoryOtherDia
import chief.health.ui.analyze.data.DataaAnaResultRp
import chief.health.ui.analyze.healthscore.data.HistoryRp
import chief.health.ui.analyze.main.viewmodel.AnalyzeViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.customview.LinePointView
import chief.health.ui.common.viewmodel.AddUsageViewModel
import chief.health.ui.common.viewmodel.HistoryViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.DecimalFormat
import kotlin.math.roundToInt
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AnaDetailBMIDia(override var TAG: String = AnaDetailBMIDia.javaClass.name) : BaseFullDia(), View.OnClickListener {

    private val addUsageViewModel by viewModel<AddUsageViewModel>()
    private val firebaseManager by inject<FirebaseManager>()
    private val historyViewModel by viewModel<HistoryViewModel>()

    /**
     * Assigned in onCreateView; onGethistory reads it, so it runs only after the view exists.
     */
    private lateinit var binding: DiaAnaDetailBmiBinding

    companion object{
        /**
         * Creates an empty arguments Bundle; setDataaAnaResultRp must then be called before the
         * dialog is shown, because onViewCreated reads "data" from these arguments.
         */
        fun newInstance(): AnaDetailBMIDia {
            val args = Bundle()
            val fragment = AnaDetailBMIDia()
            fragment.arguments = args
            return fragment
        }



        /**
         * The thresholds are checked from the lowest up, so the first upper bound the value falls
         * under decides the text. Every bound is exclusive except 40.0: 40.0 gives the
         * second-grade obesity text and 40.1 gives the third-grade one.
         */
        fun getBmiCategory(bmiValue: Double): String {
            return when {
                bmiValue < 15.0 -> "非常嚴重的體重不足" // 極度體重不足
                bmiValue < 16.0 -> "嚴重的體重不足"    // 重度體重不足
                bmiValue < 18.5 -> "體重不足"         // 輕度體重不足（消瘦）
                bmiValue < 25.0 -> "體重正常（健康體重）" // 正常範圍
                bmiValue < 30.0 -> "體重過重"         // 過重（需要注意）
                bmiValue < 35.0 -> "輕度肥胖（一級肥胖）"   // 肥胖的輕度等級
                bmiValue <= 40.0 -> "重度肥胖（二級肥胖）"   // 肥胖的中度等級
                else -> "極重度肥胖（三級肥胖）"   // 肥胖的重度等級
            }
        }
        /**
         * Picks the advice text and circle tint from the integer level. Only levels 1 to 6 change
         * anything, and any other value leaves both views as they are. Only level 2 sets the
         * category text to black; the other levels leave its colour unchanged.
         */
        fun setContent(context: Context, bmiLevel: Int, content: TextView, categoryText: TextView, circleBg: ImageView){
            context.resources.getColor(R.color.red)
            when (bmiLevel) {
                1 -> {
                    content.setText(SpannableString("國民健康署建議國人BMI最好維持在18.5～24 kg/m2之間，您保持得很好！請繼續維持！"))
                    circleBg.setColorFilter(AnalyzeViewModel.lightColorGreen)
                }

                2 -> {
                    content.setText(SpannableString("國民健康署建議國人BMI最好維持在18.5～24 kg/m2之間，您有點過重囉！吃得健康、規律運動才能維持好身材！"))
                    circleBg.setColorFilter(AnalyzeViewModel.lightColorYellow)
                    categoryText.setTextColor(Color.BLACK)
                }

                3 -> {
                    content.setText(SpannableString("國民健康署建議國人BMI最好維持在18.5～24 kg/m2之間，您的體重過輕囉！吃得營養、作息正常、規律運動才能維持健康！"))
                    circleBg.setColorFilter(AnalyzeViewModel.lightColorOrange)
                }

                4 -> {
                    content.setText(SpannableString("國民健康署建議國人BMI最好維持在18.5～24 kg/m2之間，您可能需要開始做體重管理囉！飲食優先選擇原態的植物性食物，如新鮮蔬菜、水果、全穀、豆類、堅果種子等，以充分攝取微量營養素、膳食纖維與植化素。吃得健康、規律運動才能維持好身材！"))
                    circleBg.setColorFilter(AnalyzeViewModel.lightColorOrange)
                }

                5 -> {
                    content.setText(SpannableString("國民健康署建議國人BMI最好維持在18.5～24 kg/m2之間，您有點發福喔！優先選擇原態的植物性食物，如新鮮蔬菜、水果、全穀、豆類、堅果種子等，以充分攝取微量營養素、膳食纖維與植化素。盡量避免高熱量密度食物，如油炸與其他高脂高糖的食物，含糖飲料等也應少喝，以避免吃入過多熱量。每日飲食中，添加糖攝取量不宜超過總熱量的10%。少吃宵夜多運動才能維持好身材！"))
                    circleBg.setColorFilter(AnalyzeViewModel.lightColorRed)
                }

                6 -> {
                    content.setText(SpannableString("國民健康署建議國人BMI最好維持在18.5～24 kg/m2之間，您需要積極控制體重喔！了解自己的健康體重和熱量需求，適量飲食，以維持體重在正常範圍內並維持多活動的生活習慣，每週累積至少150分鐘中等費力身體活動，或是75 分鐘的費力身體活動。必要時可以尋求營養師或專科醫師協助，適當的體重管理不僅讓人神清氣爽，更可降低罹患慢性病的風險！"))
                    circleBg.setColorFilter(AnalyzeViewModel.lightColorPurple)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,

            R.layout.dia_ana_detail_bmi,

            container,

            false
        )

        return binding.root

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val circleBg = view.findViewById<ImageView>(R.id.circleBg)
        val linePoint = view.findViewById<LinePointView>(R.id.linePoint)
        // Four section colours for the LinePointView bar, in the order the view draws its
        // sections.
        val sectionColors: MutableList<Int> = ArrayList<Int>()
        sectionColors.add(Color.rgb(26, 174, 185))
        sectionColors.add(Color.rgb(126, 211, 33))
        sectionColors.add(Color.rgb(237, 168, 60))
        sectionColors.add(Color.rgb(255, 0, 180))
        linePoint.setSectionColor(sectionColors)
        val goBack=view.findViewById<ImageView>(R.id.goBack)
        goBack.setOnClickListener(this)
        val selfScore=view.findViewById<TextView>(R.id.selfScore)
        val reFill = view.findViewById<TextView>(R.id.reFill)
        reFill.setOnClickListener(this)
        reFill.visibility= View.GONE
        val categoryText = view.findViewById<TextView>(R.id.categoryText)
        val content = view.findViewById<TextView>(R.id.content)
        val header0 = view.findViewById<ImageView>(R.id.header0)


        val dec = DecimalFormat("#.#")
        // Fails with an exception if "data" is missing, for example when setDataaAnaResultRp was
        // not called after newInstance.
        val rp:DataaAnaResultRp = requireArguments().getSerializable("data") as DataaAnaResultRp

        // bmiValue must not be null, or this block throws before anything is shown.
        rp.bmiValue!!.apply {
            selfScore.setText(dec.format(this))
            // Formats the value and parses it back so the marker sits at the same one-decimal
            // value as the label. For example, 23.46 is shown as "23.5" and the marker is placed
            // at 23.5, within the fixed bounds 42.0 and 15.0.
            linePoint.setValueAndRange(dec.parse(dec.format(this))!!.toDouble(),42.0,15.0)
            linePoint.invalidate()
            categoryText.setText(getBmiCategory(this))
            // The level is rounded before the image lookup. For example, 2.4 gives 2 and 2.5 gives
            // 3, because roundToInt rounds halves up. A null bmiLevel throws here.
            header0.setImageBitmap((Common.getBitmapBySource(requireContext(), AnalyzeViewModel.getHeaderDrawableResource("dkabio-bmi-lvl",rp.bmiLevel!!.roundToInt()))))

            setContent(requireContext(),rp.bmiLevel!!.roundToInt(),content,categoryText,circleBg)
        }



        // The fetch runs on the io scheduler. The result is observed on the main thread because
        // onGethistory writes to views. An error leaves the history views as they are.
        historyViewModel.getBmiHistory()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = {
                onGethistory(it)
            }, onError = { })
            .addTo(onCreateCompositeDisposable)

        // Sends a usage statistic without waiting for its result. Errors are dropped on purpose,
        // so a failure does not affect the dialog.
        addUsageViewModel.addUsageStatBmi()
            .subscribeOn(Schedulers.io())
            .subscribeBy(onError = { })
            .addTo(onCreateCompositeDisposable)

        firebaseManager.logEvent("健康分析-BMI")
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.goBack->dismiss()
            R.id.reFill->{

            }

        }
    }

    /**
     * Every value in historyRp is formatted with one optional decimal. The chart and the detail
     * click are set up only when LIST has entries; with an empty list the chart keeps its layout
     * state and the link does nothing.
     */
    fun onGethistory(historyRp: HistoryRp) {
        val dec = DecimalFormat("#.#")

        binding.textviewLastdate.text = "上次測量 " + historyRp.LAST_DATE

        binding.textviewLastscore.text = dec.format(historyRp.LAST_VAL)
        binding.textviewHighestScore.text = dec.format(historyRp.MAX_VAL)
        binding.textviewLowestScore.text = dec.format(historyRp.MIN_VAL)

        if (historyRp.LIST.size > 0) {
            AnaDetailThreeDia.setThreeMonthChart(
                requireContext(),
                binding.chart,
                historyRp.LIST
            )

            binding.textviewThreemonthdetail.setOnClickListener {
                // history entries in reverse order
                val list: MutableList<chief.health.ui.analyze.healthscore.data.ListItem> = ArrayList()
                // Each entry is inserted at index 0, so a list [a, b, c] becomes [c, b, a] without
                // changing historyRp.LIST.
                for (i in 0 until historyRp.LIST.size) {
                    list.add(0, historyRp.LIST[i])
                }

                HistoryOtherDia.newInstance()
                    .setItems(list)
                    .show(childFragmentManager)
            }

        }
    }

    /**
     * Writes into the Bundle created by newInstance. It returns this so it can be chained after
     * newInstance, before the dialog is shown.
     */
    fun setDataaAnaResultRp(data: DataaAnaResultRp): AnaDetailBMIDia {
        requireArguments().putSerializable("data",data)
        return this
    }
}
