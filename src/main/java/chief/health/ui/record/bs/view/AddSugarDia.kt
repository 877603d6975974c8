/*
 * Dialog fragment for recording one blood sugar reading: the user sets a value, a measurement time
 * and a meal-timing category, and confirming validates them and sends a BloodSugarDataRp through
 * BsViewModel. The calendar field is shared by the time label, the meal-timing guess in
 * refreshTimetype, the future-time check and the request's measure_time. The builder setters write
 * into the arguments Bundle, so the fragment must come from newInstance before setSource or
 * setValue is called. setOnAddSuccess must be called before a save can succeed, because the
 * success path invokes the lateinit callback.
 */
package chief.health.ui.record.bs.view

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import chief.health.R
import chief.health.databinding.DiaAddSugarBinding
import chief.health.manager.DateTimeManager
import chief.health.manager.FirebaseManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.customselect.data.CustomOption
import chief.health.ui.common.customselect.view.SelectDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.common.view.simpledatepick.view.SimpleDateTimePickerDia
import chief.health.ui.common.viewmodel.AddUsageViewModel
import chief.health.ui.record.bs.data.BloodSugarDataRp
import chief.health.ui.record.bs.viewmodel.BsViewModel
import chief.health.ui.record.sport.view.AddActivityDia
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar
import kotlin.math.roundToInt

class AddSugarDia(override var TAG: String = this::class.java.name) : BaseFullDia(), View.OnClickListener {

    /**
     * Starts at the current moment and is only changed by the date-time picker.
     */
    private var calendar: Calendar = Calendar.getInstance()
    private lateinit var binding: DiaAddSugarBinding
    private val addUsageViewModel: AddUsageViewModel by viewModel()
    /**
     * Options "70" to "499" offered by the value picker; built in onViewCreated.
     */
    private lateinit var sugarOptions: MutableList<CustomOption>
    /**
     * Starts as an option holding the preset value, replaced by the list option equal to it when
     * the loop meets one, then by picker choices.
     */
    private lateinit var curSugarOption: CustomOption
    private lateinit var timeTypeArr: MutableList<CustomOption>
    private lateinit var curTimeType: CustomOption
    private val firebaseManager: FirebaseManager by inject()
    private val bsViewModel: BsViewModel by viewModel()
    /**
     * Invoked once after a successful save; reading it before setOnAddSuccess throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onAddSuccess: () -> Unit



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DiaAddSugarBinding.inflate(inflater, null, false)
        // Anchors the dialog window at the top of the screen instead of centred.
        dialog!!.window!!.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.text = getString(R.string.add) + getString(R.string.bldsugar)
        binding.back.setOnClickListener(this)
        binding.confirm.setOnClickListener(this)
        // Renders the calendar's time into the time label; called again whenever the picker
        // changes the calendar.
        AddActivityDia.setTimeView(requireContext(), calendar, binding.time)
        binding.time.setOnClickListener(this)



        // Falls back to 100 when setValue was not called; 100f.roundToInt() is 100.
        val sugar = requireArguments().getInt("sugar", 100f.roundToInt())
        binding.sugerInput.setText(sugar.toString())
        binding.sugerInput.setOnClickListener(this)

        timeTypeArr = mutableListOf()
        timeTypeArr.add(CustomOption("1", getString(R.string.record_mealTime1)))
        timeTypeArr.add(CustomOption("2", getString(R.string.record_mealTime2)))
        timeTypeArr.add(CustomOption("3", getString(R.string.record_mealTime3)))
        timeTypeArr.add(CustomOption("4", getString(R.string.record_mealTime4)))
        timeTypeArr.add(CustomOption("5", getString(R.string.record_mealTime5)))
        timeTypeArr.add(CustomOption("6", getString(R.string.record_mealTime6)))
        timeTypeArr.add(CustomOption("7", getString(R.string.record_mealTime7)))
        timeTypeArr.add(CustomOption("8", getString(R.string.record_mealTime8)))
        // Default only; refreshTimetype at the end of this method usually replaces it from the
        // current hour.
        curTimeType = timeTypeArr[0]
        binding.timeType.setText(curTimeType.showText)
        binding.timeType.setOnClickListener(this)

        sugarOptions = mutableListOf()

        // Steps by 1 from 70, so the list holds 430 options; with a preset of 120, the option
        // "120" becomes curSugarOption.
        curSugarOption = CustomOption(sugar.toString())
        var i = 70.0f
        while (i < 500.0f) {
            val option = CustomOption(i.roundToInt().toString())
            sugarOptions.add(option)
            if (i.roundToInt() == sugar) {
                curSugarOption = option
            }
            i++
        }



        // Runs after timeTypeArr is filled, since it searches that list for the derived code.
        refreshTimetype()
    }




    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // requestFeature must run before the dialog's content is set, which is why it sits here
        // and not in onStart.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }

    //控制dialog大小
    override fun onStart() {
        super.onStart()
        // Done in onStart because the window's layout is only applied once the dialog is showing.
        dialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val params: WindowManager.LayoutParams? = dialog?.window?.attributes
        params?.dimAmount = 0.5f //調節灰色背景透明度[0-1]
        dialog?.window?.attributes = params
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.confirm -> {
                // Guards the parse below; an empty field would fail toFloat.
                if (binding.sugerInput.text.isEmpty()) {
                    MsgDia.newInstance()
                        .setContent(getString(R.string.plsFill) + getString(R.string.bldsugar))
                        .show(childFragmentManager)
                    return
                }

                val value = binding.sugerInput.text.toString().toFloat()
                // Accepts 70 and 500 inclusive; 69.9 or 500.1 is rejected with the allowed range
                // shown.
                if (value < 70 || value > 500) {
                    MsgDia.newInstance()
                        .setContent(getString(R.string.bldsugar) + getString(R.string.range) + "(70.0~500.0)")
                        .show(childFragmentManager)
                    return
                }
                // Rejects a measurement time later than the moment of confirming.
                if (calendar.timeInMillis > System.currentTimeMillis()) {
                    MsgDia.newInstance().setContent("您輸入的時間大於現在時間，請重新輸入")
                        .show(childFragmentManager)
                    return
                }
                val sugar = binding.sugerInput.text.toString()
                // When setSource was never called, source equals client, both the device
                // manufacturer.
                val source = requireArguments().getString(
                    "source",
                    Build.MANUFACTURER)
                val client =  Build.MANUFACTURER
                val timeType = curTimeType.value
                val bloodSugarDataRp = BloodSugarDataRp(
                    bloodGlucose = sugar,
                    mealTime = timeType,
                    dateTime = DateTimeManager.getDateTime(calendar.timeInMillis),
                    sourceId = source,
                    sourceName = client,
                )

                // The request runs on the io scheduler and results come back on the main thread;
                // the loading dialog shows at subscription and both outcomes hide it and show a
                // message whose confirm closes this dialog.
                bsViewModel.add(bloodSugarDataRp).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
                    .subscribeBy(
                        onError = {
                            LoadingDia.hideLoading(childFragmentManager)
                            MsgDia.newInstance().setContent("${it.message}")
                                .setOnConfirm {
                                    dismiss()
                                }
                                .show(childFragmentManager)
                        },
                        onSuccess = {
                            LoadingDia.hideLoading(childFragmentManager)
                            MsgDia.newInstance().setContent(getString(R.string.saveSuccess))
                                .setOnConfirm {
                                    dismiss()
                                }
                                .show(childFragmentManager)
                            onAddSuccess()
                        }
                    )
                    .addTo(onCreateCompositeDisposable)

                // Usage statistic sent alongside the save whatever its outcome; its errors are
                // swallowed.
                addUsageViewModel.addUsageStatBsUpload().subscribeOn(Schedulers.io())
                    .subscribeBy(onError = {}).addTo(onCreateCompositeDisposable)
                firebaseManager.logEvent("上傳血糖紀錄")

            }
            R.id.back -> {
                dismiss()
            }
            R.id.timeType -> {
                SelectDia.newInstance()
                    .setOptions(timeTypeArr)
                    .setOnItemClick {
                        // Skips the update when the same category is chosen again.
                        if (!it.value.equals(curTimeType.value)) {
                            curTimeType = it
                            binding.timeType.text = curTimeType.showText
                        }

                    }
                    .show(childFragmentManager)
            }
            R.id.time -> {
                SimpleDateTimePickerDia.newInstance()
                    .setTimeInMillis(calendar.timeInMillis)
                    .setOnSelect {
                        // Changing the time recomputes the meal timing below, which overwrites any
                        // category picked by hand.
                        calendar.timeInMillis = it
                        AddActivityDia.setTimeView(requireContext(), calendar, binding.time)
                        refreshTimetype()
                    }
                    .show(childFragmentManager)
            }
            R.id.sugerInput -> {
                SelectDia.newInstance()
                    .setOptions(sugarOptions)
                    .setSelectOption(curSugarOption)
                    .setOnItemClick {
                        if (!it.value.equals(curSugarOption.value)) {
                            curSugarOption = it
                            // The chosen value is written into the input, which is what confirm
                            // reads and validates.
                            binding.sugerInput.setText(curSugarOption.value)
                        }

                    }
                    .show(childFragmentManager)
            }

        }

    }


    /**
     * Maps the calendar's hour and minute to a meal-timing code: 09:00 gives "1" and 09:01 gives
     * "2"; 13:00 gives "3" and 13:30 gives "4"; 19:00 gives "5" and 19:30 gives "6". For hours 0
     * to 4 it returns early and keeps the current category. Codes "7" and "8" are only reachable
     * through the picker.
     */
    fun refreshTimetype() {
        val metHour = calendar[Calendar.HOUR_OF_DAY]
        val metmin = calendar[Calendar.MINUTE]
        val metypeNum = if (metHour in 5..8 ||
            (metHour == 9 && metmin == 0)
        ) { //起始05:00，结束09:00
            "1"
        } else if (metHour in 9..10) { //起始09:00，结束11:00
            "2"
        } else if (metHour in 11..12 ||
            (metHour == 13 && metmin == 0)
        ) {//起始11:00，结束13:00
            "3"
        } else if (metHour in 13..16) {//起始13:00，结束17:00
            "4"
        } else if (metHour in 17..18 ||
            (metHour == 19 && metmin == 0)
        ) { //起始17:00，结束19:00
            "5"
        } else if (metHour in 19..24) { //起始19:00
            "6"
        } else {
            return
        }
        // Looks the code up by value, so it depends on timeTypeArr holding options "1" to "6".
        for (option in timeTypeArr) {
            if (option.value == metypeNum) {
                curTimeType = option
                binding.timeType.text = option.showText
                break
            }
        }
    }


    fun setSource(source: String): AddSugarDia {
        // requireArguments throws when no Bundle is attached, hence the need for newInstance; the
        // value is read again at confirm time.
        requireArguments().putString("source", source)
        return this
    }

    fun setValue(sugar: Int): AddSugarDia {
        // Read once in onViewCreated, so it must be set before the dialog is shown.
        requireArguments().putInt("sugar", sugar)
        return this
    }

    fun setOnAddSuccess(onAddSuccess: () -> Unit): AddSugarDia {
        this.onAddSuccess = onAddSuccess
        return this
    }

    companion object {

        /**
         * Attaches an empty Bundle so the builder setters have somewhere to store their values.
         */
        fun newInstance(): AddSugarDia {
            val args = Bundle()
            val fragment = AddSugarDia()
            fragment.arguments = args
            return fragment
        }
    }

}
