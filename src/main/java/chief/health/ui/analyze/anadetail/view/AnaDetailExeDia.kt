/*
 * Shows a full-screen exercise report dialog built from a DataaAnaResultRp. newInstance attaches
 * an empty argument bundle, and setDataaAnaResultRp stores the result in it. onViewCreated then
 * reads the result back to fill in the overall score, header image and message. It also plots five
 * exercise sub-scores on a radar chart. The result must be stored before the dialog's view is
 * created.
 */
package chief.health.ui.analyze.anadetail.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.databinding.DiaAnaDetailExeBinding
import chief.health.ui.analyze.data.DataaAnaResultRp
import chief.health.ui.analyze.main.viewmodel.AnalyzeViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import com.bumptech.glide.Glide
import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.data.RadarEntry
import kotlin.math.roundToInt

/**
 * TAG defaults to the runtime class name.
 */
class AnaDetailExeDia(override var TAG: String = javaClass.name) : BaseFullDia() {
    private lateinit var binding: DiaAnaDetailExeBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DiaAnaDetailExeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.scoreTxt.setText("運動達成率")
        binding.goBack.setOnClickListener { dismiss() }
        Glide.with(requireContext())
            .load(chief.health.R.drawable.fivestart_bg)
            .into(binding.imageviewFivestartbg)

        // If setDataaAnaResultRp was never called, the "data" key is missing and this cast fails,
        // so the dialog cannot open without a result.
        val data =requireArguments().getSerializable("data") as DataaAnaResultRp

        // The header image is chosen from the overall score rounded to the nearest integer, the
        // same value the message tiers below use.
        binding.header0.setImageBitmap(
            Common.getBitmapBySource(
                requireContext(),
                AnalyzeViewModel.getHeaderDrawableResource(
                    "dkabio-exe-all",
                    data!!.exeAll!!.roundToInt()
                )
            )
        )

        binding.selfScore.setText(data!!.exeAll.toString())
        // The rounded overall score picks the message. -1 or anything below 34 gets the first
        // text; 50.4 rounds to 50 and gets the second; 67 and above gets the praise.
        if (data!!.exeAll!!.roundToInt() ==-1) binding.content.setText("嗶嗶！動起來！")
        else if (data!!.exeAll!!.roundToInt() < 34) binding.content.setText("嗶嗶！動起來！")
        else if (data!!.exeAll!!.roundToInt() < 67) binding.content.setText("您最近這週運動不夠喔！別偷懶！")
        else binding.content.setText("很棒！請繼續保持！")

        // Fixing the axis at 0 to 5 keeps every result on the same scale instead of stretching to
        // the largest sub-score.
        binding.radar.getYAxis().setAxisMinimum(0f)
        binding.radar.getYAxis().setAxisMaximum(5f)
        binding.radar.getYAxis().setDrawLabels(false) //設定雷達圖座標值不顯示


        // With forced label count 6 over 0 to 5, the rings fall at whole steps 0, 1, 2, 3, 4, 5.
        binding.radar.getYAxis().setLabelCount(6, true) //設定雷達圖有幾層蜘蛛網

        binding.radar.setWebAlpha(40) //設定網絡透明度

        binding.radar.setWebColor(Color.WHITE) //設定網絡顏色


        binding.radar.setDrawWeb(false) //是否畫網


        binding.radar.setWebColorInner(Color.BLACK) //設定網格顏色 固定底色

        //設定背景顏色
        binding.radar.setBackground(null)


        binding.radar.getDescription().setEnabled(false) //雷達圖說明


        //設定圖示
        val l = binding.radar.getLegend()
        l.setEnabled(false)
        binding.radar.setRotationEnabled(false)


        val xAxis = binding.radar.getXAxis()
        xAxis.setDrawLabels(false) //不顯示標籤
        xAxis.setTextColor(Color.BLACK)
        xAxis.setTextSize(14f)

        // Every spoke label is blank, so the five axes carry no text.
        xAxis.setValueFormatter { _, _ -> "" }
        // -1 means no value; draw it as 0
        val exeDiv:Float=if(data!!.exeDiv!!.toFloat()== -1f) 0f else data!!.exeDiv!!.toFloat()
        val exeFeq:Float=if(data!!.exeFeq!!.toFloat()== -1f) 0f else data!!.exeFeq!!.toFloat()
        val exePer:Float=if(data!!.exePer!!.toFloat()== -1f) 0f else data!!.exePer!!.toFloat()
        val exeCal:Float=if(data!!.exeCal!!.toFloat()== -1f) 0f else data!!.exeCal!!.toFloat()
        val exeReg:Float=if(data!!.exeReg!!.toFloat()== -1f) 0f else data!!.exeReg!!.toFloat()
        // Entry order decides which spoke each sub-score lands on, so reordering these adds moves
        // values to other axes.
        val entries1 = java.util.ArrayList<RadarEntry>()


        entries1.add(RadarEntry(exeDiv))
        entries1.add(RadarEntry(exeFeq))
        entries1.add(RadarEntry(exePer))
        entries1.add(RadarEntry(exeCal))
        entries1.add(RadarEntry(exeReg))
        val set1 = RadarDataSet(entries1, "")

        set1.setColor(Color.rgb(26, 174, 185)) //線 顏色


        set1.setDrawValues(false) //值

        set1.setDrawFilled(true) //繪製成面



        set1.setFillAlpha(20) //面填充透明度


        set1.setFillColor(Color.rgb(26, 174, 185))

        set1.setHighlightEnabled(false) //高亮顯示

        val radarData = RadarData()
        radarData.addDataSet(set1) //添加數據集


        binding.radar.setData(radarData)

    }



    /**
     * Requires the bundle from newInstance, since requireArguments throws when no arguments are
     * set. It returns this so the call can be chained after newInstance.
     */
    fun setDataaAnaResultRp(data: DataaAnaResultRp):AnaDetailExeDia{
        val bundle =  requireArguments()
        bundle.putSerializable("data",data)
        return this
    }

    companion object {
        /**
         * The empty bundle attached here is what setDataaAnaResultRp later writes into.
         */
        fun newInstance(): AnaDetailExeDia {
            val bundle = Bundle()

            val dia = AnaDetailExeDia()
            dia.setArguments(bundle)
            return dia
        }
    }

}
