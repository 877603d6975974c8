/*
 * Shows a bottom-anchored dialog of five wheel pickers that lets the user choose a date no later
 * than today and returns it as epoch milliseconds. setTimeInMillis stores the starting moment in
 * the arguments bundle, and onViewCreated reads it back to fill every list and preselect each
 * wheel. setOnSelect must be called before the confirm button is pressed. Later year or month
 * changes run updateMonth, which trims the months and then calls updateDaysAdapter to trim the
 * days. The shared calendar field is reused to read the present, decode the start value and build
 * the result.
 */
package chief.health.ui.common.view.simpledatepick.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import chief.health.databinding.DiaDatetimePickerBinding
import chief.health.ui.base.BaseFullDia
import com.google.android.material.tabs.TabLayout
import java.util.Calendar

class SimpleDateTimePickerDia(override var TAG: String = javaClass.name) :
    BaseFullDia() {
    private lateinit var binding: DiaDatetimePickerBinding
    /**
     * Reused for three jobs in turn: reading the present, decoding the stored moment, and
     * assembling the picked one. Each use overwrites the fields the previous one set.
     */
    lateinit var calendar: Calendar
    /**
     * Snapshot of the present taken once in onViewCreated, with the month 1-based. These values
     * cap how far the wheels reach within the current year and month.
     */
    private var currentDay: Int = 0
    private var currentMonth: Int = 0
    private var currentYear: Int = 0
    private var currenthh: Int = 0
    private var currentii: Int = 0
    private lateinit var onSelect: (Long) -> Unit
    /**
     * Each list holds exactly what its wheel shows, so a wheel's currentItemPosition indexes
     * straight into its list.
     */
    private lateinit var daysList: MutableList<Int>
    private lateinit var monthsList: MutableList<Int>
    private lateinit var yearsList: MutableList<Int>
    private lateinit var hhList: MutableList<Int>
    private lateinit var iiList: MutableList<Int>
    /**
     * Recomputed in onViewCreated as the span back to 1930, so any value set beforehand is
     * replaced.
     */
    var yearRange = 70

    companion object {
        /**
         * Attaches an empty bundle so setTimeInMillis can write into requireArguments(). Without a
         * stored value, getLong yields 0.
         */
        fun newInstance(): SimpleDateTimePickerDia {
            val bundle = Bundle()
            val dia = SimpleDateTimePickerDia()
            dia.arguments = bundle
            return dia
        }
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setOnSelect(onSelect: (Long) -> Unit): SimpleDateTimePickerDia {
        this.onSelect = onSelect
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DiaDatetimePickerBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads each wheel's position back through its list and builds the moment with seconds at
        // zero. It then reports the moment and closes the dialog.
        binding.btnLeft.setOnClickListener {
            val year = yearsList[binding.yearw.currentItemPosition]
            val month =
                monthsList[binding.monthw.currentItemPosition] - 1 // We're using Calendar, so January = 0
            val day = daysList[binding.dayw.currentItemPosition]
            val hh = hhList[binding.hhw.currentItemPosition]
            val ii = iiList[binding.iiw.currentItemPosition]

            calendar.set(year, month, day, hh, ii, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            onSelect(calendar.timeInMillis)
            // Tolerates state loss, so a click that lands after the host has saved its state does
            // not throw.
            dismissAllowingStateLoss()
        }
        binding.btnRight.setOnClickListener {
            dismiss()
        }

        yearsList = mutableListOf()
        monthsList = mutableListOf()
        daysList = mutableListOf()
        hhList = mutableListOf()
        iiList = mutableListOf()

        calendar = Calendar.getInstance()
        currentYear = calendar.get(Calendar.YEAR)
        currentMonth = calendar.get(Calendar.MONTH) + 1 // Calendar's month starts from 0
        currentDay = calendar.get(Calendar.DAY_OF_MONTH)
        currenthh = calendar.get(Calendar.HOUR_OF_DAY)
        currentii = calendar.get(Calendar.MINUTE)

        // With current year Y this gives Y - 1930, so the year list runs from 1930 to Y, oldest
        // first, and holds Y - 1929 entries.
        yearRange = currentYear - 1930

        for (i in currentYear - yearRange..currentYear) {
            yearsList.add(i)
        }
        binding.yearw.setData(yearsList)

        binding.yearw.setOnItemSelectedListener { picker, data, position ->
            updateMonth()
        }

        binding.monthw.setOnItemSelectedListener { picker, data, position ->
            updateDaysAdapter()
        }

        // From here on, the calendar holds the stored moment instead of the present.
        calendar.timeInMillis = requireArguments().getLong("datetime_mi")
        var dp_year = calendar.get(Calendar.YEAR)
        var dp_month = calendar.get(Calendar.MONTH)
        var dp_month_text = dp_month + 1
        // Starts as the length of the stored month and becomes the size of the day list.
        var dp_day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        var dp_day_text = calendar.get(Calendar.DAY_OF_MONTH)
        var dp_hh = calendar.get(Calendar.HOUR_OF_DAY)
        var dp_ii = calendar.get(Calendar.MINUTE)
        // The position is counted back from the end of the list: a stored year two before the
        // current one lands at yearRange - 2.
        binding.yearw.setSelectedItemPosition(
            yearRange - (currentYear - dp_year),
            false
        )
        // Shows all 12 months unless the stored year is the current year, in which case the list
        // stops at the current month.
        var nowMonth = 12

        if (dp_year == currentYear) {
            if (currentMonth < 12) {
                nowMonth = currentMonth
            }
            // In the current month the days stop at today, so no future day is offered.
            if (dp_month_text == currentMonth) {
                if (dp_day > currentDay) {
                    dp_day = currentDay
                }
            }
        }
        for (i in 1..nowMonth) {
            monthsList.add(i)
        }
        binding.monthw.setData(monthsList)
        // dp_month is zero-based and the list starts at 1, so the zero-based month equals the
        // wheel position.
        binding.monthw.setSelectedItemPosition(dp_month, false)

        for (i in 1..dp_day) {
            daysList.add(i)
        }
        binding.dayw.setData(daysList)
        // Day values start at 1, so the position is one less.
        binding.dayw.setSelectedItemPosition(dp_day_text - 1, false)
        for (i in 0..23) {
            hhList.add(i)
        }
        binding.hhw.setData(hhList)
        // These lists start at 0, so the stored hour and minute equal their positions.
        binding.hhw.setSelectedItemPosition(dp_hh, false)

        for (i in 0..59) {
            iiList.add(i)
        }
        binding.iiw.setData(iiList)
        binding.iiw.setSelectedItemPosition(dp_ii, false)

        // The selection listener compares the tab's tag, not its text.
        binding.tabLayout.addTab(
            binding.tabLayout.newTab().setText("日期").setTag(
                "日期"
            )
        )

        binding.tabLayout.addTab(
            binding.tabLayout.newTab().setText("時間").setTag(
                "時間"
            )
        )

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Any tab whose tag is not the date tag shows the time wheels.
                if (tab.tag == "日期") {
                    binding.dateArea.visibility = View.VISIBLE
                    binding.timeArea.visibility = View.GONE
                } else {
                    binding.dateArea.visibility = View.GONE
                    binding.timeArea.visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // The first tab was selected when it was added, before the listener existed, so the
        // matching visibility is set here by hand.
        binding.dateArea.visibility = View.VISIBLE
        binding.timeArea.visibility = View.GONE

    }

    /**
     * Keeps the chosen day when it still exists; otherwise it moves to the last allowed day.
     */
    fun updateDaysAdapter() {

        val year: Int = yearsList[binding.yearw.currentItemPosition]
        val month: Int = monthsList[binding.monthw.currentItemPosition]
        // Read before the list is cleared, since this position indexes the old list.
        var day: Int = daysList[binding.dayw.currentItemPosition]

        // Day 1 keeps getActualMaximum on the chosen month. A leftover day such as 31 would roll a
        // short month over into the next one.
        calendar.set(year, month - 1, 1)  // Calendar 的月份是從 0 開始 所以要給 month - 1
        val max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        daysList.clear()
        // On the 10th of the current month, a picked 25 becomes 10 and the list becomes 1..10.
        if (year == currentYear && month == currentMonth) {
            var _max = currentDay
            if (day > _max) {
                day = _max
            }
            for (i in 1.._max) {
                daysList.add(i)
            }
        } else {
            var _max = max
            if (day > _max) {
                day = _max
            }
            for (i in 1.._max) {
                daysList.add(i)
            }
        }
        binding.dayw.setData(daysList)
        binding.dayw.setSelectedItemPosition(day - 1)
    }

    fun updateMonth() {

        val year: Int = yearsList[binding.yearw.currentItemPosition]
        var month: Int = monthsList[binding.monthw.currentItemPosition]

        if (year == currentYear) {
            // Clamps a future month to the current one: in month 5, a picked 11 becomes 5.
            if (month > currentMonth) {
                month = currentMonth
            }
            monthsList.clear()
            for (i in 1..currentMonth) {
                monthsList.add(i)
            }
            binding.monthw.setData(monthsList)
            binding.monthw.setSelectedItemPosition(month - 1)
        } else {
            // Rebuilds only when a shorter current-year list is showing. The old position stays
            // valid because the list only grows.
            if (monthsList.size < 12) {
                monthsList.clear()
                for (i in 1..12) {
                    monthsList.add(i)
                }
                binding.monthw.setData(monthsList)
            }
        }
        updateDaysAdapter()
    }

    /**
     * The dialog window exists by onStart, so the size, gravity and dim settings are applied here.
     */
    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        if (dialog != null) {
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Back presses and outside taps do not close the dialog; only the two buttons do.
            dialog.setCancelable(false)
            dialog.window?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            val attributes: WindowManager.LayoutParams? = dialog.window?.attributes
            attributes?.dimAmount = 0.5F
            dialog.window?.attributes = attributes
        }

    }

    /**
     * Writes into the arguments bundle, so it needs newInstance first, and it takes effect only if
     * called before onViewCreated reads the value.
     */
    fun setTimeInMillis(
        datetime_mi: Long,
    ): SimpleDateTimePickerDia {
        requireArguments().putLong("datetime_mi", datetime_mi)
        return this
    }

}
