/*
 * Shows a month calendar in a dialog pinned to the top of the screen, and hands the picked day
 * back as a yyyy-MM-dd string. A caller builds it with newInstance, chains setType, setSelectDate
 * and setOnDateSelect, then shows it. The arguments bundle carries the type and the start date
 * into onViewCreated, which seeds BeautifulDatePickViewModel with them. The view model publishes
 * calendarItems for the displayed month, which the fragment renders in a seven-column grid, and
 * prev and next ask it for another month. Tapping a day or the today button invokes the callback
 * and closes the dialog.
 */
package chief.health.ui.common.view.beautifuldatepicker.view

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.recyclerview.widget.GridLayoutManager

import chief.health.R
import chief.health.databinding.DiaBeautifulDatepickerBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.view.MsgDia
import chief.health.ui.common.view.beautifuldatepicker.adapter.CalendarAdapter
import chief.health.ui.common.view.beautifuldatepicker.viewmodel.BeautifulDatePickViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class BeautifulDatePickerDia(
    override var TAG: String = this::class.java.name
): BaseFullDia(),
    View.OnClickListener
{
    private lateinit var binding: DiaBeautifulDatepickerBinding
    // Must be set through setOnDateSelect before the user taps today or a day, because reading
    // this lateinit callback before it is assigned throws.
    private lateinit var onDateSelect: (String) -> Unit
    private lateinit var adapter: CalendarAdapter

    fun setOnDateSelect(onDateSelect: (String) -> Unit): BeautifulDatePickerDia {
        this.onDateSelect = onDateSelect
        return this
    }

    // Kept in the arguments bundle rather than in a field. requireArguments throws unless
    // arguments were already attached, which newInstance does.
    fun setType(type: Int): BeautifulDatePickerDia {
        this.requireArguments().putInt("type", type)
        return this
    }

    // Required before showing, since onViewCreated reads selectDate with !! and throws when it is
    // missing. It is matched as a plain string against item dates built with the yyyy-MM-dd
    // pattern.
    fun setSelectDate(selectDate: String): BeautifulDatePickerDia {
        this.requireArguments().putString("selectDate", selectDate)
        return this
    }

    private val beautifulDatePickViewModel: BeautifulDatePickViewModel by viewModel<BeautifulDatePickViewModel>()

    override fun onClick(v: View) {
        when (v.id) {
            R.id.close -> {
                dismiss()
            }
            R.id.today -> {
                // Returns today directly, without touching the view model's selectedDate.
                onDateSelect(DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd"))
                dismissAllowingStateLoss()
            }
            R.id.prev -> {
                beautifulDatePickViewModel.prevMonth(requireContext())
            }
            R.id.next -> {
                beautifulDatePickViewModel.nextMonth(requireContext())
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DiaBeautifulDatepickerBinding.inflate(inflater, null, false)
        // Anchors the dialog window at the top, centred horizontally, instead of the default
        // centre of the screen.
        dialog?.window?.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        val type = requireArguments().getInt("type")
        val selectDate = requireArguments().getString("selectDate")!!
        beautifulDatePickViewModel.setInitial(context, type, selectDate)

        binding.close.setOnClickListener(this)
        binding.today.setOnClickListener(this)
        binding.today.text = "${getString(R.string.today)}   ${DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd")}"
        // Seven columns, so each row of items forms one week.
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 7)
        // With no item animator, the notifyItemChanged calls below redraw the cells in place
        // without the default change animation.
        binding.recyclerView.itemAnimator = null
        adapter = CalendarAdapter()
        binding.recyclerView.adapter = adapter
        // compareDate receives today first and the tapped date second. A result of 1 rejects the
        // tap with a MsgDia and leaves the picker open.
        adapter.setOnItemClick { item, position ->
            if (DateTimeManager.compareDate(
                    DateTimeManager.getTimeString(
                        System.currentTimeMillis(),
                        "yyyy-MM-dd"
                    ), item.date!!, "yyyy-MM-dd"
                ) == 1
            ) {
                val dia = MsgDia.newInstance().setContent("不能選擇未來日期")
                dia.show(this.childFragmentManager)
                return@setOnItemClick
            }

            // Tapping the day that is already selected does nothing, and the dialog stays open.
            if (beautifulDatePickViewModel.getSelectedDate() == item.date) {
                return@setOnItemClick
            }

            // Linear scan for the old selection's cell. It stays -1 when that date is not in the
            // displayed month, for example after paging with prev or next, and then only the new
            // cell is restyled.
            var preSelectedPosition = -1
            for (i in 0 until adapter.getItemCount()) {
                if (beautifulDatePickViewModel.getSelectedDate() == adapter.getItemByPosition(i).date) {
                    preSelectedPosition = i
                    break
                }
            }

            // Restore the previously selected day's normal appearance
            if(preSelectedPosition > -1){
                val preSelectedItem = adapter.getItemByPosition(preSelectedPosition)
                // Today keeps its own blue, whatever its monthType.
                if(preSelectedItem.date == DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd")){
                    preSelectedItem.textColor = Color.rgb(59, 128, 206)
                }else{
                    // monthType 0 and 2 turn grey and 1 turns black. Any other value keeps the
                    // white selected text, while the background is still cleared.
                    when (preSelectedItem.monthType) {
                        0 -> {
                            preSelectedItem.textColor = Color.GRAY
                        }
                        1 -> {
                            preSelectedItem.textColor = Color.BLACK
                        }
                        2 -> {
                            preSelectedItem.textColor = Color.GRAY
                        }
                    }
                }
                preSelectedItem.background = null
                adapter.notifyItemChanged(preSelectedPosition)
            }

            // The view model is updated before the callback runs, so the callback and any later
            // tap see the new date.
            beautifulDatePickViewModel.setSelectedDate(item.date!!)
            item.textColor = Color.WHITE
            item.background = Common.getBitmapBySource(requireContext(), R.drawable.cal_selected_bg)
            adapter.notifyItemChanged(position)

            onDateSelect(beautifulDatePickViewModel.getSelectedDate())
            dismissAllowingStateLoss()
        }

        binding.prev.setOnClickListener(this)
        binding.next.setOnClickListener(this)

        // The observer is bound to the view lifecycle, and null emissions are ignored. The header
        // shows the view model's curCal month as yyyy-MM.
        beautifulDatePickViewModel.calendarItems.observe(viewLifecycleOwner){
            if(it != null) {
                binding.monthDisplay.text = DateTimeManager.getTimeString(
                    beautifulDatePickViewModel.curCal.timeInMillis,
                    "yyyy-MM"
                )
                // The old list is cleared before the new month is submitted.
                adapter.submitList(null)
                adapter.submitList(it)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Sized in onStart, once the dialog window exists: full width and content height. The
        // attributes are read, set to half dim, and written back so the change takes effect.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        val params = dialog?.window?.attributes
        params?.dimAmount = 0.5f
        val window = dialog?.window
        if(window != null) {
            window.attributes = params
        }
    }

    companion object{
        /**
         * Create instances only here, because the empty bundle is what lets setType and
         * setSelectDate call requireArguments.
         */
        fun newInstance(): BeautifulDatePickerDia {
            val args = Bundle()
            val dia = BeautifulDatePickerDia()
            dia.arguments = args
            return dia
        }

        const val TYPE_FOOD = 1
        const val TYPE_ACTIVITY = 0
        const val TYPE_NONE = -1
    }
}
