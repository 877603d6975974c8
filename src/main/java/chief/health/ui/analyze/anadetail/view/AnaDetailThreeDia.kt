/*
 * Three-high (blood pressure, blood sugar, blood lipid) risk detail: the risk value, its ratio to
 * the average, the level header and the advice for the level. The companion helpers are shared
 * with the other detail dialogs (3-month chart) and the family member view (advice text).
 */
package chief.health.ui.analyze.anadetail.view

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import chief.health.R
import chief.health.databinding.DiaAnaDetailThreeBinding
import chief.health.ui.analyze.data.DataaAnaResultRp
import chief.health.ui.analyze.healthscore.data.ListItem
import chief.health.ui.analyze.main.viewmodel.AnalyzeViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import java.text.DecimalFormat
import kotlin.math.roundToInt

class AnaDetailThreeDia(override var TAG: String = javaClass.name) : BaseFullDia() {
    companion object {
        /**
         * Gives the dialog an empty argument Bundle so setDataaAnaResultRp can write into
         * requireArguments(), which throws when no arguments are set.
         */
        fun newInstance(): AnaDetailThreeDia {
            val dia = AnaDetailThreeDia()
            dia.arguments = Bundle()
            return dia
        }

        /** Plots the history oldest first, one point per item. */
        fun setThreeMonthChart(context: Context, chart: LineChart, list: List<ListItem>) {
            // x is the list position and y the SCORE, so three items land at x 0, 1 and 2, and
            // their order comes from the list as given.
            val entries = list.mapIndexed { i, item -> Entry(i.toFloat(), item.SCORE) }
            val set = LineDataSet(entries, "")
            set.color = context.resources.getColor(R.color.colorPrimary)
            chart.data = LineData(set)
            // invalidate makes the chart redraw with the new data.
            chart.invalidate()
        }

        /** Advice by rounded level (1 lowest risk .. 13 highest). */
        fun setContent(context: Context, level: Int, content: TextView, summary: TextView) {
            // Bands: 4 or below gives the low-risk text, 5 to 8 the average text, and 9 and above
            // the high-risk text in red; the other branches set black explicitly so a reused
            // TextView loses an earlier red.
            when {
                level <= 4 -> {
                    content.text = "您的三高風險低於同齡平均，請繼續保持規律運動與均衡飲食。"
                    content.setTextColor(Color.BLACK)
                }
                level <= 8 -> {
                    content.text = "您的三高風險接近同齡平均，建議減少高油、高鹽、高糖飲食並定期量測血壓、血糖。"
                    content.setTextColor(Color.BLACK)
                }
                else -> {
                    content.text = "您的三高風險高於同齡平均，建議盡快就醫檢查並調整飲食與作息。"
                    content.setTextColor(context.resources.getColor(R.color.red))
                }
            }
            // The summary text is the same for every level.
            summary.text = "三高風險是依您的量測與問卷資料，估計未來罹患高血壓、高血糖、高血脂的機率，並與同齡平均相比。"
        }
    }

    private lateinit var binding: DiaAnaDetailThreeBinding

    fun setDataaAnaResultRp(rp: DataaAnaResultRp): AnaDetailThreeDia {
        // Kept as Serializable in the arguments, which the fragment manager restores with the
        // dialog; call this before the dialog is shown, since onViewCreated reads the entry.
        requireArguments().putSerializable("data", rp)
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaAnaDetailThreeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.goBack.setOnClickListener { dismiss() }
        // A missing entry makes this cast throw, because getSerializable then returns null.
        val rp = requireArguments().getSerializable("data") as DataaAnaResultRp
        binding.threePercent.text = rp.getThreeHighText()
        // Goes through toString so a number or numeric text both parse; "#.#" keeps one decimal at
        // most, so 1.234 shows 1.2 and 2.0 shows 2, and a null or non-numeric value shows --.
        binding.ratio.text = rp.threeRat?.toString()?.toDoubleOrNull()?.let { DecimalFormat("#.#").format(it) } ?: "--"
        if (rp.isThreeLevelNonNull()) {
            // roundToInt rounds halves up, so a level of 8.5 becomes 9 and picks the high-risk
            // advice.
            val lvl = rp.threeLevel!!.roundToInt()
            binding.header0.setImageBitmap(Common.getBitmapBySource(requireContext(), AnalyzeViewModel.getHeaderDrawableResource("dkabio-th-lvl", lvl)))
            setContent(requireContext(), lvl, binding.content, binding.textviewSummary)
        }
    }
}
