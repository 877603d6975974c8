/*
 * Shows a bottom dialog with year, month and day wheels whose dates can't go past today.
 * onViewCreated fills years from 1930 to the current year, then presets the wheels from the "date"
 * argument, or from today when it is empty. Picking a year runs updateMonth, which then runs
 * updateDaysAdapter, and picking a month runs updateDaysAdapter. Each wheel position is used
 * directly as an index into its list, so the lists and wheel data must stay in step. Create the
 * dialog through newInstance, then call setDate and setOnPick before confirming.
 */
package chief.health.ui.common.view.simpledatepick.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import chief.health.databinding.DiaDatepickerBinding
import chief.health.ui.base.BaseFullDia
import java.util.Calendar

class SimpleDatePickerDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia() {
    lateinit var binding: DiaDatepickerBinding

    /**
     * This is lateinit, so setOnPick must run before btnLeft is pressed or the access throws.
     */
    private lateinit var onPick:((year:String,month:String,day:String)->Unit)

    fun setOnPick(onPick: (year: String, month: String, day: String) -> Unit): SimpleDatePickerDia {
        this.onPick = onPick
        return this
    }

    lateinit var calendar: Calendar

    var currentYear = 0
    var currentMonth = 0
    var currentDay = 0

    var yearsList: MutableList<Int> = mutableListOf()//年的集合
    var monthsList: MutableList<Int> = mutableListOf()
    var daysList: MutableList<Int> = mutableListOf()

    var yearRange = 70 // 年份区间

    /**
     * requireArguments throws unless the bundle from newInstance exists. onViewCreated applies !!
     * to this value, so setDate must be called; an empty string selects today.
     */
    fun setDate(date: String) :SimpleDatePickerDia{
        requireArguments().putString("date", date)
        return  this
    }

    companion object {
        fun newInstance(): SimpleDatePickerDia {
            val args = Bundle()
            val fragment = SimpleDatePickerDia()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DiaDatepickerBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnLeft.setOnClickListener {
            val yearSelect = yearsList[binding.yearw.currentItemPosition]
            val monthSelect = monthsList[binding.monthw.currentItemPosition]
            val daySelect = daysList[binding.dayw.currentItemPosition]
            val year = yearSelect.toString()
            // Month and day are zero-padded, so 3 becomes "03".
            val month = String.format("%02d", monthSelect)
            val day = String.format("%02d", daySelect)
            onPick.invoke(year,month,day)
            dismiss()
        }
        binding.btnRight.setOnClickListener {

            dismiss()
        }

        yearsList = ArrayList()
        monthsList = ArrayList()
        daysList = ArrayList()
        val dateTime = requireArguments().getString("date")

        calendar = Calendar.getInstance()
        currentYear = calendar[Calendar.YEAR]
        currentMonth = calendar[Calendar.MONTH] + 1
        currentDay = calendar[Calendar.DATE]
        // The year list runs from 1930 to currentYear and has yearRange + 1 entries.
        yearRange = currentYear - 1930

        var i = currentYear - yearRange
        while (i <= currentYear) {
            yearsList.add(i)
            i++
        }
        binding.yearw.setData(yearsList)
        binding.yearw.setOnItemSelectedListener { _, _, _ ->
            updateMonth()
        }
        binding.monthw.setOnItemSelectedListener { _, _, _ ->
            updateDaysAdapter()
        }

        // The text is expected as year-month-day numbers. The month is converted to Calendar's
        // 0-based form, and the time of day stays as now.
        if (dateTime!!.isNotEmpty()) {
            val split = dateTime.split(Regex("-")).dropLastWhile { it.isEmpty() }.toTypedArray()

            calendar[split[0].toInt(), split[1].toInt() - 1] = split[2].toInt()
        }
        val defaultSum = calendar[Calendar.YEAR]
        val defaultMonth = calendar[Calendar.MONTH]
        val defaultValueMonth = defaultMonth + 1
        var defaultMaxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val defaultDay = calendar[Calendar.DATE]
        // The two steps reduce to defaultSum - 1930; for example, 1990 gives index 60.
        var indexYear = currentYear - defaultSum
        indexYear = yearRange - indexYear
        binding.yearw.setSelectedItemPosition(indexYear, false)

        // For the current year, months stop at currentMonth. If the preset month is also the
        // current month, days stop at currentDay.
        var max = 12
        if (defaultSum == currentYear) {
            max = if (currentMonth < max) currentMonth else max
            if (defaultValueMonth == currentMonth) {
                defaultMaxDay = if (defaultMaxDay > currentDay) currentDay else defaultMaxDay
            }
        }
        for (i in 1..max) {
            monthsList.add(i)
        }
        binding.monthw.setData(monthsList)
        // defaultMonth is 0-based, so it is already the list index.
        binding.monthw.setSelectedItemPosition(defaultMonth, false)
        for (i in 1..defaultMaxDay) {
            daysList.add(i)
        }
        binding.dayw.setData(daysList)
        binding.dayw.setSelectedItemPosition(defaultDay - 1, false)
    }

    /**
     * 更新Days
     */
    fun updateDaysAdapter() {
        // The selected day is read before the list is rebuilt so that it can be clamped. For
        // example, day 31 becomes 30 when a 30-day month is chosen.
        val yearSelect = yearsList[binding.yearw.currentItemPosition]
        val monthSelect = monthsList[binding.monthw.currentItemPosition]
        var daySelect = daysList[binding.dayw.currentItemPosition]
        // The day is set to 1 so that a higher old day cannot roll into the next month, and
        // getActualMaximum then reports this month's length, such as 29 for a leap February.
        calendar[yearSelect, monthSelect - 1] = 1
        val max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        daysList.clear()
        // The current month is capped at today rather than at the month's length.
        if (yearSelect == currentYear && monthSelect == currentMonth) {
            daySelect = if (daySelect > currentDay) currentDay else daySelect
            for (i in 1..currentDay) {
                daysList.add(i)
            }
        } else {
            daySelect = if (daySelect > max) max else daySelect
            for (i in 1..max) {
                daysList.add(i)
            }
        }

        binding.dayw.setData(daysList)
        binding.dayw.setSelectedItemPosition(daySelect - 1)
    }

    /**
     * 更新月
     */
    fun updateMonth() {
        // The months are limited to currentMonth in the current year, and the selected month is
        // clamped to that range. Days are always recomputed afterwards because the month length or
        // cap may have changed.
        val yearSelect = yearsList[binding.yearw.currentItemPosition]
        var monthSelect = monthsList[binding.monthw.currentItemPosition]
        if (yearSelect == currentYear) {
            monthSelect = if (monthSelect > currentMonth) currentMonth else monthSelect
            monthsList.clear()
            for (i in 1..currentMonth) {
                monthsList.add(i)
            }
            binding.monthw.setData(monthsList)
            binding.monthw.setSelectedItemPosition(monthSelect - 1)
        } else {
            // When all 12 months are already listed, the wheel keeps its data and position
            // untouched.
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


    override fun onStart() {
        super.onStart()
        // The dialog spans the full width and sits at the bottom of the screen, with the content
        // behind it dimmed by half.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        var params = dialog?.window?.attributes
        params?.dimAmount = 0.5f
        dialog?.window?.attributes = params


    }


}
