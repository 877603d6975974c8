/*
 * Shows sleep records for a seven-day range: a header with the range, arrows that move the range,
 * a date-picker dialog, and two tabs that swap a child fragment between sleep stages and pulse
 * oximetry. targetTimeInMillis is the shared state. Every control updates it and then calls
 * onDateChange, which holds future dates at the current time, enables the next arrow, passes the
 * time to the active child and redraws the header. binding and currentFg are lateinit and are set
 * in onCreateView and onViewCreated, so those must run before any click or tab event.
 */
package chief.health.ui.record.sleep.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import chief.health.R
import chief.health.databinding.FgRecordSleepMutildaysMainBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.base.BaseFragment
import chief.health.ui.common.view.beautifuldatepicker.view.BeautifulDatePickerDia
import chief.health.ui.record.sleep.viewmodel.SleepViewModel
import com.google.android.material.tabs.TabLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.android.ext.android.getKoinScope
import java.util.Calendar

class RecordSleepMutilDayMainFg(override var TAG: String = RecordSleepMutilDayMainFg.javaClass.name) :
    BaseFragment(), View.OnClickListener {
    companion object {
        fun newInstance(): RecordSleepMutilDayMainFg {
            return RecordSleepMutilDayMainFg()
        }
    }

    // ---------- 共享变数 ----------
    private val sleepViewModel: SleepViewModel by lazy { getKoinScope().get() }
    private lateinit var binding: FgRecordSleepMutildaysMainBinding
    /**
     * End day of the shown range, in epoch millis. The arrows, the picker and the subject all
     * write it, and new child fragments read it.
     */
    private var targetTimeInMillis = 0L
    private lateinit var timePsubject: PublishSubject<Long>
    /**
     * Scratch calendar shared by every range calculation. Each use first resets timeInMillis, so
     * no earlier offset carries over.
     */
    private val tmpCalendar = Calendar.getInstance()
    /**
     * The fragment now attached to binding.content. onDateChange checks its type to decide which
     * child gets the new time.
     */
    private lateinit var currentFg: Fragment

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fg_record_sleep_mutildays_main,
            container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        targetTimeInMillis = System.currentTimeMillis()
        targetTimeInMillis.apply {
            //app显示标题部分
            val timeString = DateTimeManager.getTimeString(this, "yyyy-MM-dd")
            tmpCalendar.timeInMillis = this
            // The range is inclusive. If the end day is D, the header reads D-6~D, which covers
            // seven days.
            tmpCalendar.add(Calendar.DATE, -6)
            val oldTimeString = DateTimeManager.getTimeString(tmpCalendar.timeInMillis, "yyyy-MM-dd")
            binding.rangeText.text = "$oldTimeString~$timeString"

            //顶部表头进行点击事件
            binding.rangeText.setOnClickListener(this@RecordSleepMutilDayMainFg)
            binding.iconCalendar.setOnClickListener(this@RecordSleepMutilDayMainFg)
        }
        timePsubject = PublishSubject.create()
        // Each value is taken on the main thread. It becomes the new target time and then goes
        // through the same onDateChange path as the arrows.
        timePsubject
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                targetTimeInMillis = it
                onDateChange(it)
            }.subscribe().addTo(onCreateCompositeDisposable)

        // --------底部tab切换--------
        //创建tab标题
        binding.apply {
            tabLayout.addTab(tabLayout.newTab().setText("階段"))
            tabLayout.addTab(tabLayout.newTab().setText("脈搏血氧"))
        }
        //初始化默认fg
        currentFg = RecordSleepMutilDaySleepFg.newInstance(targetTimeInMillis)
        childFragmentManager.beginTransaction()
            .replace(binding.content.id, currentFg)
            .commitNow()
        //监听前后箭头点击事件
        binding.prevArrow.setOnClickListener {
            tmpCalendar.timeInMillis = targetTimeInMillis
            // The step is six days while the header covers seven. From end day D, the new end is
            // D-6, so the old start day becomes the new end day.
            tmpCalendar.add(Calendar.DATE, -6)
            targetTimeInMillis = tmpCalendar.timeInMillis
            onDateChange(targetTimeInMillis)
        }
        binding.nextArrow.setOnClickListener {
            tmpCalendar.timeInMillis = targetTimeInMillis
            tmpCalendar.add(Calendar.DATE, 6)
            // This can land after today. targetTimeInMillis is then held at the current time, so
            // later tabs and arrows start from the range that is shown.
            targetTimeInMillis = minOf(tmpCalendar.timeInMillis, System.currentTimeMillis())
            onDateChange(targetTimeInMillis)
        }
        //监听底部tab切换事件
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabSelected(tab: TabLayout.Tab) {
                when {
                    // Tabs are told apart by their label text, so these strings must match the
                    // ones added when the tabs were created.
                    tab.text == "階段" -> {
                        currentFg = RecordSleepMutilDaySleepFg.newInstance(targetTimeInMillis)
                        childFragmentManager.beginTransaction()
                            .replace(binding.content.id, currentFg)
                            .commitNow()
                    }
                    tab.text == "脈搏血氧" -> {
                        currentFg = RecordSleepMutilDayO2Fg.newInstance(targetTimeInMillis)
                        childFragmentManager.beginTransaction()
                            .replace(binding.content.id, currentFg)
                            .commitNow()
                    }
                }
            }
        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            //点击头部日历图标、或者日期跳出日历选择
            R.id.icon_calendar, R.id.rangeText -> {
                val timeString = DateTimeManager.getTimeString(targetTimeInMillis, "yyyy-MM-dd")
                val dia: BeautifulDatePickerDia = BeautifulDatePickerDia.newInstance()
                    .setSelectDate(timeString).setType(-1)
                    .setOnDateSelect { date ->
                        targetTimeInMillis = DateTimeManager.stringToMillis(date, "yyyy-MM-dd")
                        onDateChange(targetTimeInMillis)
                    }
                dia.show(childFragmentManager)
            }
        }
    }

    /**
     * 监听时间切换事件
     */
    private fun onDateChange(timeInMillis: Long) {
        var currentTime = timeInMillis
        // Passing through a "yyyy-MM-dd" string and back truncates to the start of the day. That
        // lets today and the target be compared by calendar day rather than by exact millis.
        val targetTime = DateTimeManager.stringToMillis(DateTimeManager.getTimeString(currentTime, "yyyy-MM-dd"), "yyyy-MM-dd")
        val todayTime = DateTimeManager.stringToMillis(DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd")
        // Any target on today or a later day is replaced by the current time. Example: with today
        // as T, a target of T+3 is shown as the range ending at T.
        if (targetTime >= todayTime) {
            currentTime = System.currentTimeMillis()
        }
        // The next arrow is disabled only when the shown range ends on today.
        binding.nextArrow.isEnabled = DateTimeManager.getTimeString(currentTime, "yyyy-MM-dd") != DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd")
        when (currentFg) {
            is RecordSleepMutilDaySleepFg -> {
                (currentFg as RecordSleepMutilDaySleepFg).onDateChange(currentTime)
            }
            is RecordSleepMutilDayO2Fg -> {
                (currentFg as RecordSleepMutilDayO2Fg).onDateChange(currentTime)
            }
        }
        val timeString = DateTimeManager.getTimeString(currentTime, "yyyy-MM-dd")
        // The header is rebuilt from the possibly clamped time, so it always matches what was sent
        // to the child.
        tmpCalendar.timeInMillis = currentTime
        tmpCalendar.add(Calendar.DATE, -6)
        val oldTimeString = DateTimeManager.getTimeString(tmpCalendar.timeInMillis, "yyyy-MM-dd")
        binding.rangeText.text = "$oldTimeString~$timeString"
    }
}
