/*
 * Full-screen dialog that shows one day's targets and progress: a four-arc progress ring, a weight
 * line chart, blood-pressure and heart-rate bars, and eight paired glucose indicators.
 * onViewCreated subscribes to TargetViewModel LiveData, and each non-null emission is routed to
 * the matching setSection method, which only writes to the inflated binding. Picking a date from
 * the strip or the picker dialog, and pulling to refresh, go back through TargetViewModel, whose
 * results arrive through those same observers. The binding must be inflated in onCreateView before
 * any setSection call. The date is loaded only after every observer is registered.
 */
package chief.health.ui.analyze.target.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.ImageView
import chief.health.R
import chief.health.databinding.DiaTargetManagerBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.analyze.target.data.TargetData
import chief.health.ui.analyze.target.viewmodel.TargetViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.data.DayData
import chief.health.ui.common.data.RatioData
import chief.health.ui.common.view.beautifuldatepicker.view.BeautifulDatePickerDia
import chief.health.ui.dashboard.viewmodel.MainViewModel
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import java.text.DecimalFormat
import kotlin.math.floor
import kotlin.math.roundToInt
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * TAG defaults to the runtime class name. Click handling for the back, target-setting and
 * weight-setting icons is done by this class itself through OnClickListener.
 */
class TargetManagerDia(override var TAG: String = javaClass.name) : BaseFullDia(), OnClickListener {

    //===========================View=========================//
    private lateinit var binding: DiaTargetManagerBinding

    //===========================VM============================//
    private val mainViewModel by activityViewModel<MainViewModel>()
    /**
     * Scoped to this dialog, so section data is dropped with it, while MainViewModel is shared
     * with the host activity.
     */
    private val targetViewModel by viewModel<TargetViewModel>()

    //===========================Var===========================//
    companion object {
        // Arguments are an empty Bundle, so all content comes from the view models after the view
        // is created.
        fun newInstance(): TargetManagerDia {
            val fragment = TargetManagerDia()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Writes target and current numbers as text and feeds the ring. "#.#" keeps at most one
     * decimal and "#" keeps none. The target fields are also written by the memberInfoLiveData
     * observer, in another format, so whichever emits last sets the shown text.
     */
    fun setSection1(data:TargetData){
        val df = DecimalFormat("#.#")
        val df0 = DecimalFormat("#")
        binding.targetCal.text = df.format(data.targetCal)
        binding.curCal.text = df.format(data.curCal)
        // For a targetMinute of 90 this gives 90/60f = 1.5, shown as "1.5hr".
        binding.targetTime.text = df.format(data.targetMinute/60f)+"hr"
        // For a curMinute of 135 the hours are floor(2.25) = 2 and the minutes are 135 % 60 = 15,
        // giving "2h 15m".
        binding.curTime.text = df0.format(floor(data.curMinute/60f))+"h "+df0.format((data.curMinute%60).toFloat())+"m"
        binding.targetDistance.text = df0.format(data.targetDistance)
        binding.curDistance.text = df0.format(data.curDistance)
        binding.todayStep.text = df0.format(data.curStep)
        binding.targetStep.text = df0.format(data.targetStep)

        // One arc per metric, in this order: calories, time, distance, steps. Each arc carries its
        // percent from TargetData and its own color.
        val list = ArrayList<RatioData>()
        val ratioData1 = RatioData()
        ratioData1.color = Color.rgb(245, 166, 35)
        ratioData1.percent = data.calPercent
        list.add(ratioData1)
        val ratioData2 = RatioData()
        ratioData2.color = Color.rgb(65, 117, 5)
        ratioData2.percent = data.timePercent
        list.add(ratioData2)
        val ratioData3 = RatioData()
        ratioData3.color = Color.rgb(144, 19, 254)
        ratioData3.percent = data.distancePercent
        list.add(ratioData3)
        val ratioData4 = RatioData()
        ratioData4.color = Color.rgb( 26, 174, 185)
        ratioData4.percent = data.stepPercent
        list.add(ratioData4)
        binding.circleLine.setDatas(list)
        // The widths are 3 and 5 multiplied by screen density, so they stay the same physical size
        // on every device.
        binding.circleLine.setLineWidth(
            3 * Common.getDensity(requireContext()),
            5 * Common.getDensity(requireContext())
        )
        // Passes 135 and 270 degrees.
        binding.circleLine.setAngle(
            (360f * 3 / 8),
            360f * 3 / 4
        )
        binding.circleLine.invalidate()
    }

    /**
     * Plots the map as a single line. Keys become the labels and their insertion order becomes the
     * x position.
     */
    fun setSection2(map:LinkedHashMap<String,Float>){
        val chart = binding.weightChart
        //清理畫面
        chart.clear()
        // The chart is cleared before this check, so an empty map leaves a blank chart instead of
        // old data.
        if (map.size==0){
            return
        }
        val density = Common.getDensity(requireContext())

        //基本設置
        chart.legend.isEnabled = false
        chart.description.isEnabled = false
        chart.setDrawBorders(false) //設置是否繪製邊框
        chart.setDrawGridBackground(false)
        chart.xAxis.setDrawGridLines(false)
        chart.axisLeft.setDrawGridLines(false)
        chart.axisRight.isEnabled = false

        //下方的x軸刻度
        chart.xAxis.isEnabled = false
        //下方的y軸刻度
        chart.axisLeft.isEnabled = false
        //下方x軸刻度的線段
        chart.xAxis.setDrawAxisLine(false)
        //下方y軸刻度的線段
        chart.axisLeft.setDrawAxisLine(false)

        //y軸刻度
        chart.axisLeft.setDrawLabels(true)
        //x軸刻度
        chart.xAxis.setDrawLabels(true)
        chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chart.xAxis.setDrawAxisLine(false)
        chart.axisLeft.setDrawAxisLine(false)
        chart.xAxis.granularity = 1f
        chart.axisLeft.textColor = Color.rgb(155, 155, 155)
        chart.xAxis.textColor = Color.rgb(155, 155, 155)

        //初始化資料
        val dataSets = ArrayList<ILineDataSet>()
        //線的點
        val yValues = ArrayList<Entry>()
        //x軸的刻度
        val timeArr = ArrayList<String>()
        // Each point's x is its index. For keys A, B, C the points are (0, A's value), (1, B's
        // value), (2, C's value), so x can later be turned back into an index into timeArr.
        var i = 0
        map.keys.forEach {
            timeArr.add(it)
            // The key comes straight from the map's own key set.
            val value = map[it]!!
            yValues.add(Entry(i.toFloat(), value))
            i++
        }
        if (yValues.size>0) {
            val dataSet1 = LineDataSet(yValues, "DataSet 1")
            dataSet1.setColors(
                Color.rgb(26, 174, 185)
            )
            dataSet1.setCircleColor(Color.rgb(26, 174, 185))
            dataSet1.setCircleColorHole(Color.WHITE)

            dataSet1.setDrawHighlightIndicators(true)
            // Circle radius, line width and hole radius are all scaled by density, with the hole
            // kept smaller than the circle.
            dataSet1.circleRadius = 1.25f*density
            dataSet1.setDrawCircleHole(true)
            dataSet1.lineWidth = 1.25f*density
            dataSet1.circleHoleRadius = 1f*density
            dataSets.add(dataSet1)
        }
        chart.data = LineData(dataSets)
        // Zooming is turned off so the x positions stay lined up one to one with timeArr.
        chart.setScaleEnabled(false)
        chart.data.setDrawValues(false)
        chart.data.isHighlightEnabled = true

        //設置點擊監聽
        chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                val df = DecimalFormat("#.#")
                binding.targetValue.text = df.format(e.y)
                // e.x was built from a list index, so toInt() gets that label back.
                binding.weightTime.text = timeArr[e.x.toInt()]
            }

            override fun onNothingSelected() {
            }
        })
        chart.invalidate()
        // Highlights the last point, x = size - 1 in data set 0. This runs the selection listener,
        // which fills targetValue and weightTime with the most recent entry.
        chart.highlightValue(yValues.size - 1,0)
    }

    /**
     * Each bar gets four boundaries, which make three ranges, one per color. A value of -1 means
     * no reading and is shown as "-".
     */
    fun setSection3Blood(sbp:Float,dbp:Float){
        //=====================血壓===========================
        val colorList = ArrayList<Int>()
        colorList.add(Color.rgb(80, 227, 194))
        colorList.add(Color.rgb(26, 174, 185))
        colorList.add(Color.rgb(208, 2, 27))
        val sbpSeparates = ArrayList<Float>()
        // The systolic boundaries 80, 100, 140 and 300 split the bar into the three colored
        // ranges.
        sbpSeparates.add(80f)
        sbpSeparates.add(100f)
        sbpSeparates.add(140f)
        sbpSeparates.add(300f)
        binding.sbpLine.setSectionColor(colorList)
        binding.sbpLine.setSeparates(sbpSeparates)
        binding.sbpLine.setValue(sbp)
        binding.sbpLine.invalidate()
        if (sbp == -1f) {
            binding.sbp.text = "-"
        } else {
            // Rounds to the nearest whole number, so 123.6 is shown as "124".
            binding.sbp.text = sbp.roundToInt().toString()
        }

        val dbpSeparates = ArrayList<Float>()
        // The diastolic bar uses 40, 70, 100 and 200 with the same three colors.
        dbpSeparates.add(40f)
        dbpSeparates.add(70f)
        dbpSeparates.add(100f)
        dbpSeparates.add(200f)
        binding.dbpLine.setSectionColor(colorList)
        binding.dbpLine.setSeparates(dbpSeparates)
        binding.dbpLine.setValue(dbp)
        binding.dbpLine.invalidate()
        if (dbp == -1f) {
            binding.dbp.text = "-"
        } else {
            binding.dbp.text = dbp.roundToInt().toString()
        }
    }

    /**
     * Two boundaries, 30 and 200, form one range that takes the single color. -1 is shown as "-".
     */
    fun setSection3Heart(heart:Float){
        //=====================心跳===========================
        val heartColors = ArrayList<Int>()
        heartColors.add(Color.parseColor("#F88132"))
        val heartSeparates = ArrayList<Float>()
        heartSeparates.add(30f)
        heartSeparates.add(200f)
        binding.heartLine.setSectionColor(heartColors)
        binding.heartLine.setSeparates(heartSeparates)
        binding.heartLine.setValue(heart)
        binding.heartLine.invalidate()
        if (heart == -1f) {
            binding.heart.text = "-"
        } else {
            binding.heart.text = heart.roundToInt().toString()
        }
    }

    /**
     * arr must have at least 10 entries. Indices 0 and 1 are the guide low and high, and 2 to 9
     * are the eight readings in view order.
     */
    fun setSection4(arr:Array<Float>){
        val guideLowBefore = arr[0]
        val guideHighBefore = arr[1]
        val valueBefore = arr[2]
        val valueAfter = arr[3]
        val valueLunch = arr[4]
        val valueLunchAfter = arr[5]
        val valueDinner = arr[6]
        val valueDinnerAfter = arr[7]
        val valueBedtime = arr[8]
        val valueBedWakeUp = arr[9]

        // All eight indicators share the same guide range from arr[0] and arr[1].
        binding.beforeBreakfast.setRange(guideLowBefore,guideHighBefore)
        binding.afterBreakfast.setRange(guideLowBefore,guideHighBefore)
        binding.beforeLunch.setRange(guideLowBefore,guideHighBefore)
        binding.afterLunch.setRange(guideLowBefore,guideHighBefore)
        binding.beforeDinner.setRange(guideLowBefore,guideHighBefore)
        binding.afterDinner.setRange(guideLowBefore,guideHighBefore)
        binding.beforeDesert.setRange(guideLowBefore,guideHighBefore)
        binding.afterDesert.setRange(guideLowBefore,guideHighBefore)

        // The first view of each pair is passed false and the second true.
        binding.beforeBreakfast.setLineAtLeft(false)
        binding.afterBreakfast.setLineAtLeft(true)
        binding.beforeLunch.setLineAtLeft(false)
        binding.afterLunch.setLineAtLeft(true)
        binding.beforeDinner.setLineAtLeft(false)
        binding.afterDinner.setLineAtLeft(true)
        binding.beforeDesert.setLineAtLeft(false)
        binding.afterDesert.setLineAtLeft(true)

        binding.beforeBreakfast.setValue(valueBefore)
        binding.afterBreakfast.setValue(valueAfter)
        binding.beforeLunch.setValue(valueLunch)
        binding.afterLunch.setValue(valueLunchAfter)
        binding.beforeDinner.setValue(valueDinner)
        binding.afterDinner.setValue(valueDinnerAfter)
        // The last pair takes arr[8] and arr[9].
        binding.beforeDesert.setValue(valueBedtime)
        binding.afterDesert.setValue(valueBedWakeUp)

        binding.beforeBreakfast.invalidate()
        binding.afterBreakfast.invalidate()
        binding.beforeLunch.invalidate()
        binding.afterLunch.invalidate()
        binding.beforeDinner.invalidate()
        binding.afterDinner.invalidate()
        binding.beforeDesert.invalidate()
        binding.afterDesert.invalidate()
    }

    /**
     * Does the same as the dateScrollLiveData observer: it loads the date strip's days and selects
     * one position.
     */
    fun getStatusCallback(objs: List<DayData>, position: Int) {
        binding.blood.setDatas(objs)
        binding.blood.setSelectPosition(position)
    }

    //===========================Override===========================//
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent and not attached. The dialog framework attaches the returned
        // root.
        binding = DiaTargetManagerBinding.inflate(inflater,null,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.toWeightSetting).setOnClickListener(this)
        // Fills the target labels from member info. Distance is divided by 1000 and minutes by 60,
        // so 5500 becomes "5.5" and 90 becomes "1.5" under "#.###".
        mainViewModel.memberInfoLiveData.observe(viewLifecycleOwner){
            binding.targetWeight.text = "目標" + it.targetWeight
            binding.targetCal.text = it.targetEnergeBurn
            binding.targetStep.text = it.targetStep
            binding.targetDistance.text = DecimalFormat("#.###").format((it.targetDistance.toInt().toFloat()/1000))
            binding.targetTime.text = DecimalFormat("#.###").format((it.targetExerciseMinute.toInt().toFloat()/60))
            binding.targetWeight.text = "目標" + it.targetWeight
        }
        // Null emissions are skipped, so the views keep their last content.
        targetViewModel.section1LiveData.observe(viewLifecycleOwner){
            if (it!=null){
                setSection1(it)
            }
        }
        targetViewModel.section2LiveData.observe(viewLifecycleOwner){
            if (it!=null){
                setSection2(it)
            }
        }
        // The array order is systolic, diastolic, then heart rate.
        targetViewModel.section3LiveData.observe(viewLifecycleOwner){
            if (it!=null){
                setSection3Blood(it[0],it[1])
                setSection3Heart(it[2])
            }
        }
        targetViewModel.section4LiveData.observe(viewLifecycleOwner){
            if (it!=null){
                setSection4(it)
            }
        }
        targetViewModel.dateScrollLiveData.observe(viewLifecycleOwner){
            if (it!=null){
                binding.blood.setDatas(it.first)
                binding.blood.setSelectPosition(it.second)
            }
        }
        // The loading flag drives the pull-to-refresh spinner.
        targetViewModel.isShowLoading.observe(viewLifecycleOwner){
            binding.swipeRefreshLayout.isRefreshing = it
        }


        view.findViewById<ImageView>(R.id.goBack).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.toTargetSetting).setOnClickListener(this)

        // The strip's own date change and a date chosen in the picker both lead to dateChange, so
        // both update the sections the same way.
        binding.blood
            .setOnChange {
                targetViewModel.dateChange(requireContext(), it)
            }
            .setOnDatePick {
                // Opens the picker on the strip's current date and returns the picked value to the
                // view model.
                BeautifulDatePickerDia.newInstance()
                    .setType(0)
                    .setSelectDate(it)
                    .setOnDateSelect {
                        targetViewModel.dateChange(requireContext(), it)
                    }.show(childFragmentManager)
            }
        binding.swipeRefreshLayout.setOnRefreshListener {
            // Refresh only starts a reload. The spinner stops when isShowLoading emits false.
            targetViewModel.reGetData()
        }

        // Runs the first load for today, formatted as "yyyy-MM-dd". It comes after observer
        // registration so the results reach the views.
        targetViewModel.dateChange(requireContext(), DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd"))
    }

    override fun onClick(view: View) {
        // Setting dialogs are shown with childFragmentManager, which nests them under this dialog.
        when(view.id){
            R.id.goBack ->{
                dismiss()
            }
            R.id.toTargetSetting ->{
                TargetSettingDia.newInstance().show(childFragmentManager)
            }
            R.id.toWeightSetting -> {
                TargetWeightDia.newInstance().show(childFragmentManager)
            }
        }
    }
}
