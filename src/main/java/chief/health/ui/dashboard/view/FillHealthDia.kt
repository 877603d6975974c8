/*
 * A five-page full-screen dialog collects a member's health profile: birthday, blood type, body
 * measurements, eating habit, activity level and sleep times. It writes everything into
 * `infoData`, the member record read from `preferManager`. Each picker, ruler, input dialog and
 * option button updates both its views and `infoData` directly. The `page` counter drives the next
 * and back buttons, which swap the visible page container and the progress bar. On page five the
 * record is saved on an IO thread. On success it is posted to the activity-scoped `MainViewModel`,
 * the callback given to `setOnSuccess` runs, and the dialog closes.
 */
package chief.health.ui.dashboard.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import chief.health.R
import chief.health.databinding.DiaFillhealthdataBinding
import chief.health.ui.auth.data.MemberRp
import chief.health.ui.auth.viewmodel.MemberViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.InputDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.common.view.simpledatepick.view.SimpleDatePickerDia
import chief.health.ui.dashboard.viewmodel.MainViewModel
import chief.health.ui.member.account.view.MemberSleepDia
import com.kyesun.ly.CircleTimePicker.callback.OnCirclePickerTimeChangedListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The `TAG` defaults to the class name. `BaseFullDia` supplies `preferManager`,
 * `onCreateCompositeDisposable` and the full-screen dialog behaviour used below.
 */
class FillHealthDia(
    override var TAG: String = FillHealthDia.javaClass.name
) : BaseFullDia(){

    companion object{
        /**
         * Attaches an empty `Bundle`, so `arguments` is non-null even though no arguments are
         * read.
         */
        fun newInstance(): FillHealthDia {
            val args = Bundle()
            val fragment = FillHealthDia()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned in `onCreateView`, so every listener set up in `onViewCreated` can use it.
     */
    lateinit var binding: DiaFillhealthdataBinding
    /**
     * Assigned once in `onViewCreated`. Every listener mutates this same object, and the final
     * save sends it as is.
     */
    lateinit var infoData: MemberRp
    /**
     * Has no default. `setOnSuccess` must be called before the save on page five succeeds, or
     * reading it throws `UninitializedPropertyAccessException`.
     */
    private lateinit var onSuccess: () -> Unit
    /**
     * `memberViewModel` is scoped to this dialog. `mainViewModel` is shared with the host
     * activity, so posting to it reaches screens outside this dialog.
     */
    val memberViewModel by viewModel<MemberViewModel>()
    val mainViewModel by activityViewModel<MainViewModel>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Overrides back handling so the system back key steps to the previous page, through
        // `onBackClick`, instead of always closing the dialog.
        val dialog: Dialog = object : Dialog(requireContext(), theme) {
            // `super` is deliberately not called. Calling it would dismiss the dialog even when
            // the user is on a later page.
            @SuppressLint("MissingSuperCall")
            override fun onBackPressed() {
                this@FillHealthDia.onBackClick()
            }
        }
        val window = dialog.window!!
        // Must be requested before any content is attached to the window, which is why it happens
        // here rather than in `onCreateView`.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent. The dialog window hosts the root view returned here.
        binding = DiaFillhealthdataBinding.inflate(inflater, null, false)
        return binding.root
    }

    /**
     * The current page, from 1 to 5. Both `next` and `onBackClick` read it to choose a transition
     * and then move it by exactly one.
     */
    var page = 1
    @SuppressLint("SetTextI18n", "InflateParams", "ResourceAsColor")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // `memberData` must be non-null, or `!!` throws. The fields below are overwritten with
        // defaults that match the initial state of the rulers, the chicken option, activity level
        // 0 and the timer set up further down.
        infoData = preferManager.memberData!!
        infoData.birthday = "1970-01-01"
        infoData.bloodType = "O"
        infoData.height = 160f
        infoData.weight = 50f
        infoData.waistline = 70f
        infoData.addPreferenceData("eating_habits", "1")
        infoData.addPreferenceData("activity_level", "0")
        infoData.addPreferenceData("wakeup_time", "09:30")
        infoData.addPreferenceData("bed_time", "00:00")

        // The picker opens on the current `birthday`. The picked values are stored as
        // "year-month-day" exactly as the picker supplies them, and shown in the three text views.
        binding.birthdayLayout.setOnClickListener {
            SimpleDatePickerDia.newInstance()
                .setDate(infoData.birthday)
                .setOnPick { year, month, day ->
                    infoData.birthday = "${year}-${month}-${day}"
                    binding.year.text = year
                    binding.month.text = month
                    binding.day.text = day
                }.show(childFragmentManager)
        }

        // The list order defines the mapping between wheel position and value. For example, the
        // default "O" selects position 2, and picking position 3 stores "AB".
        val blood = arrayListOf<String>()
        blood.add("A")
        blood.add("B")
        blood.add("O")
        blood.add("AB")
        binding.blood.setDatas(blood)
        binding.blood.setSubTxt(getString(R.string.type))
        binding.blood.setSelectPositionByValue(infoData.bloodType)
        binding.blood.setLister { pos ->
            infoData.bloodType = blood[pos]
        }
        binding.blood.setVisibleCount(5)

        // Digits plus a decimal point, so values such as 172.5 can be typed.
        binding.inputHeight.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        binding.inputWeight.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        binding.inputWaistline.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)

        // The second and third arguments match the bounds checked in the input dialogs below:
        // 80–250, 10–1000 and 20–300, each with a 0.1 step.
        binding.rulerViewHeight.setValue(160f, 80f, 250f, 0.1f)
        binding.rulerViewWeight.setValue(50f, 10f, 1000f, 0.1f)
        binding.rulerViewWaistline.setValue(70f, 20f, 300f, 0.1f)

        // The initial texts mirror the ruler defaults and `infoData`, so all three agree before
        // any interaction.
        binding.inputHeight.setText("160.0")
        binding.inputWeight.setText("50.0")
        binding.inputWaistline.setText("70.0")

        // Clearing on focus lets the user type a fresh value instead of editing the preset one.
        binding.inputHeight.setOnFocusChangeListener { view, isFocused ->
            if(isFocused){
                binding.inputHeight.setText("")
            }
        }
        binding.inputWeight.setOnFocusChangeListener { view, isFocused ->
            if(isFocused){
                binding.inputWeight.setText("")
            }
        }
        binding.inputWaistline.setOnFocusChangeListener { view, isFocused ->
            if(isFocused){
                binding.inputWaistline.setText("")
            }
        }

        // Each ruler pushes its value into both the text field and `infoData`, keeping the two in
        // step while dragging.
        binding.rulerViewHeight.setOnValueChangeListener { value ->
            binding.inputHeight.setText(value.toString())
            infoData.height = value
        }
        binding.rulerViewWeight.setOnValueChangeListener { value ->
            binding.inputWeight.setText(value.toString())
            infoData.weight = value
        }
        binding.rulerViewWaistline.setOnValueChangeListener { value ->
            binding.inputWaistline.setText(value.toString())
            infoData.waistline = value
        }

        // The `setOnValid` lambda returns whether the text parses as a float. For example, "172.5"
        // parses, lies within 80–250, moves the ruler and sets `height`, and returns true. "abc"
        // throws `NumberFormatException`, and the lambda returns false. In every case the field
        // shows the raw string.
        binding.inputHeight.setOnClickListener {
            InputDia.newInstance()
                .setStr("")
                .setType(0)
                .setOnValid { str ->
                    var valid = false
                    try{
                        val v = str.toFloat()
                        if (v >= 80f && v <=250f){
                            binding.rulerViewHeight.setValue(v, 80f, 250f, 0.1f)
                            infoData.height = v
                        }
                        valid = true
                    }catch (e: NumberFormatException){}
                    binding.inputHeight.setText(str)
                    valid
                }
                .show(childFragmentManager)
        }
        // Same flow as height, with the 10–1000 weight bounds applied to the weight ruler and
        // `infoData.weight`.
        binding.inputWeight.setOnClickListener {
            InputDia.newInstance()
                .setStr("")
                .setType(0)
                .setOnValid { str ->
                    var valid = false
                    try{
                        val v = str.toFloat()
                        if (v >= 10f && v <=1000f){
                            binding.rulerViewWeight.setValue(v, 10f, 1000f, 0.1f)
                            infoData.weight = v
                        }
                        valid = true
                    }catch (e: NumberFormatException){}
                    binding.inputWeight.setText(str)
                    valid
                }
                .show(childFragmentManager)
        }
        // Same flow as height, applied to the waistline ruler and `infoData.waistline`.
        binding.inputWaistline.setOnClickListener {
            InputDia.newInstance()
                .setStr("")
                .setType(0)
                .setOnValid { str ->
                    var valid = false
                    try{
                        val v = str.toFloat()
                        if (v >= 20f && v <=300f){
                            binding.rulerViewWaistline.setValue(v, 20f, 300f, 0.1f)
                            infoData.waistline = v
                        }
                        valid = true
                    }catch (e: NumberFormatException){}
                    binding.inputWaistline.setText(str)
                    valid
                }
                .show(childFragmentManager)
        }

        // The food images and their highlight circles are loaded from drawable resources as
        // bitmaps. Each circle is shown only for the chosen food.
        binding.chicken.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.food_chicken))
        binding.milk.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.food_milk))
        binding.salad.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.food_salad))
        binding.chickenCircle.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.btn_circle))
        binding.milkCircle.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.btn_circle))
        binding.saladCircle.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.btn_circle))
        // The image and its label trigger the same choice, so tapping either one selects the
        // option.
        binding.chicken.setOnClickListener {
            chooseChick()
        }
        binding.milk.setOnClickListener {
            chooseMilk()
        }
        binding.salad.setOnClickListener {
            chooseVegtable()
        }
        binding.chickenTxt.setOnClickListener {
            chooseChick()
        }
        binding.milkTxt.setOnClickListener {
            chooseMilk()
        }
        binding.saladTxt.setOnClickListener {
            chooseVegtable()
        }

        // The milk label has two lines. The second line starts after the first string plus its
        // newline, and it is drawn grey at 80% size.
        val milkTxt = getString(R.string.regB_milk) +"\n"+ getString(R.string.regB_milk2)
        val spannStringmilkTxt = SpannableString(milkTxt)
        spannStringmilkTxt.setSpan(ForegroundColorSpan(Color.parseColor("#777777")), (getString(R.string.regB_milk) +"\n").length, milkTxt.length, 0)
        spannStringmilkTxt.setSpan(RelativeSizeSpan(0.8f), (getString(R.string.regB_milk) +"\n").length, milkTxt.length, 0)
        binding.milkTxt.text = spannStringmilkTxt

        // Runs `chooseChick`, so the selection visuals match the default `eating_habits` of "1".
        binding.chicken.performClick()

        binding.level0.isSelected = true
        binding.level1.isSelected = false
        binding.level2.isSelected = false
        binding.level3.isSelected = false
        // Each level button selects only itself, stores its index as `activity_level`, and shows
        // the matching hint.
        binding.level0.setOnClickListener {
            binding.level0.isSelected = true
            binding.level1.isSelected = false
            binding.level2.isSelected = false
            binding.level3.isSelected = false
            infoData.addPreferenceData("activity_level", "0")
            binding.levelHint.text = getString(R.string.regB_activityLevelHint0)
        }
        binding.level1.setOnClickListener {
            binding.level0.isSelected = false
            binding.level1.isSelected = true
            binding.level2.isSelected = false
            binding.level3.isSelected = false
            infoData.addPreferenceData("activity_level", "1")
            binding.levelHint.text = getString(R.string.regB_activityLevelHint1)
        }
        binding.level2.setOnClickListener {
            binding.level0.isSelected = false
            binding.level1.isSelected = false
            binding.level2.isSelected = true
            binding.level3.isSelected = false
            infoData.addPreferenceData("activity_level", "2")
            binding.levelHint.text = getString(R.string.regB_activityLevelHint2)
        }
        binding.level3.setOnClickListener {
            binding.level0.isSelected = false
            binding.level1.isSelected = false
            binding.level2.isSelected = false
            binding.level3.isSelected = true
            infoData.addPreferenceData("activity_level", "3")
            binding.levelHint.text = getString(R.string.regB_activityLevelHint3)
        }
        // The preset selection above does not set the hint text. This click sets it and rewrites
        // `activity_level` to "0".
        binding.level0.performClick()

        // These labels are placeholders. They are replaced as soon as `calulateTime` runs a few
        // lines below.
        binding.moonTime.text = getString(R.string.am) + "12:00"
        binding.ringTime.text = getString(R.string.am)+  "09:00"

        // All three timer events recompute through `MemberSleepDia.calulateTime`, which reports
        // the result to `timeCallback`, so dragging either handle or the whole arc refreshes the
        // labels and preferences.
        binding.timer.setOnTimerChangeListener(object : OnCirclePickerTimeChangedListener() {
            override fun startTimeChanged(startDegree: Float, endDegree: Float) {
                super.startTimeChanged(startDegree, endDegree)
                MemberSleepDia.calulateTime(startDegree, endDegree, timeCallback)
            }

            override fun endTimeChanged(startDegree: Float, endDegree: Float) {
                super.endTimeChanged(startDegree, endDegree)
                MemberSleepDia.calulateTime(startDegree, endDegree, timeCallback)
            }

            override fun onAllTimeChanaged(startDegree: Float, endDegree: Float) {
                super.onAllTimeChanaged(startDegree, endDegree)
                MemberSleepDia.calulateTime(startDegree, endDegree,timeCallback)
            }
        })
        // After setting the start position, the calculation is run once by hand, so the labels,
        // total and stored times reflect it before the user touches the timer.
        binding.timer.setInitialTime(0f, 270f)
        MemberSleepDia.calulateTime(0f, 270f,timeCallback)

        // Progress is always the page number times 20, for example 20 on page 1 and 100 on page 5.
        binding.progressBar.progress = 20
        binding.p1.visibility = View.VISIBLE
        binding.nav.back.setOnClickListener {onBackClick()}
        // Pages 1–4 hide the current container, show the next one, advance `page`, and update the
        // counter and progress. Page 5 saves the data and does not advance.
        binding.next.setOnClickListener {
            when (page) {
                1 -> {
                    binding.p1.visibility = View.GONE
                    binding.p2.visibility = View.VISIBLE
                    page++
                    binding.pageTxt.text = "2 / 5"
                    binding.progressBar.progress = 40
                }
                2 -> {
                    binding.p2.visibility = View.GONE
                    binding.p3.visibility = View.VISIBLE
                    page++
                    binding.pageTxt.text = "3 / 5"
                    binding.progressBar.progress = 60
                }
                3 -> {
                    binding.p3.visibility = View.GONE
                    binding.p4.visibility = View.VISIBLE
                    page++
                    binding.pageTxt.text = "4 / 5"
                    binding.progressBar.progress = 80
                }
                4 -> {
                    binding.p4.visibility = View.GONE
                    binding.p5.visibility = View.VISIBLE
                    page++
                    binding.pageTxt.text = "5 / 5"
                    binding.progressBar.progress = 100
                }
                5 -> {
                    // Last page: save the collected health data
                    LoadingDia.showLoading(childFragmentManager)
                    // The flag is set on `infoData` before saving, so the record that is sent and
                    // then posted already carries it.
                    infoData.addPreferenceData("isNeedFilledHealthData", "N")
                    // The save runs on the IO scheduler and its result is handled on the main
                    // thread, where the views are touched. An error hides the loading dialog and
                    // shows the message. On success the result is posted to the shared live data,
                    // then `onSuccess` runs, then the dialog closes. The subscription is added to
                    // the base class's composite disposable.
                    memberViewModel.saveMemberInfo(infoData)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy (
                            onError = {
                                LoadingDia.hideLoading(childFragmentManager)
                                MsgDia.newInstance().setContent(it.message+"").show(childFragmentManager)
                            },
                            onSuccess = {
                                LoadingDia.hideLoading(childFragmentManager)
                                mainViewModel.memberInfoLiveData.postValue(infoData)
                                onSuccess()
                                dismiss()
                            }
                        ).addTo(onCreateCompositeDisposable)
                }
            }
        }

    }

    // Shows the picked bed and wake-up times and stores them in the member preferences
    var timeCallback = object :
        MemberSleepDia. TimeCallback {
        @SuppressLint("SetTextI18n", "ResourceAsColor")
        override fun degreeToTimeMap(bedTimeMap: Map<String, String>,  wakeupTimeMap: Map<String, String>, totalMinute: Int) {
            // The "hh:ii" values are stored in the preferences, while the "ampm" and "HH:ii"
            // values build the display text. A missing key makes `!!` throw.
            val bedTime = bedTimeMap["hh:ii"]!!
            val wakeupTime = wakeupTimeMap["hh:ii"]!!
            val bed = SpannableString("${bedTimeMap["ampm"]}${bedTimeMap["HH:ii"]}")
            val bedSize = RelativeSizeSpan(0.7f)
            // Only the am/pm prefix, from index 0 to its length, is drawn at 70% size, so the time
            // digits dominate.
            bed.setSpan(bedSize, 0, bedTimeMap["ampm"]!!.length, 0)
            binding.moonTime.text = bed
            val ring = SpannableString("${wakeupTimeMap["ampm"]}${wakeupTimeMap["HH:ii"]}")
            val ringSize = RelativeSizeSpan(0.7f)
            ring.setSpan(ringSize, 0, wakeupTimeMap["ampm"]!!.length, 0)
            binding.ringTime.text = ring

            infoData.addPreferenceData("wakeup_time",  wakeupTime)
            infoData.addPreferenceData("bed_time",  bedTime)

            // Splits the total into hours and minutes. For example, 450 minutes shows as 7 hours
            // and 30 minutes.
            val hour = totalMinute / 60
            val minute = totalMinute % 60
            binding.total.text = "${hour}"+ getString(R.string.hour) + "$minute"+ getString(R.string.minute)
        }
    }

    /**
     * Returns `this`, so it can be chained after `newInstance()` before the dialog is shown.
     */
    fun setOnSuccess(
        callback: () -> Unit
    ):FillHealthDia{
        onSuccess = callback
        return this
    }

    @SuppressLint("SetTextI18n")
    private fun onBackClick(){
        when (page) {
            1 -> {
                dismiss()
            }
            2 -> {
                binding.p1.visibility = View.VISIBLE
                binding.p2.visibility = View.GONE
                page--
                binding.pageTxt.text = "1 / 5"
                binding.progressBar.progress = 20
            }
            3 -> {
                binding.p2.visibility = View.VISIBLE
                binding.p3.visibility = View.GONE
                page--
                binding.pageTxt.text = "2 / 5"
                binding.progressBar.progress = 40
            }
            4 -> {
                binding.p3.visibility = View.VISIBLE
                binding.p4.visibility = View.GONE
                page--
                binding.pageTxt.text = "3 / 5"
                binding.progressBar.progress = 60
            }
            5 -> {
                binding.p4.visibility = View.VISIBLE
                binding.p5.visibility = View.GONE
                page--
                binding.pageTxt.text = "4 / 5"
                binding.progressBar.progress = 80
            }
        }
    }

    /**
     * Stores `eating_habits` "1" and marks only the chicken image, circle and label as selected.
     * The other two choose functions follow the same exclusive pattern.
     */
    private fun chooseChick(){
        infoData.addPreferenceData("eating_habits", "1")
        binding.chicken.isSelected = true
        binding.milk.isSelected = false
        binding.salad.isSelected = false
        binding.chickenCircle.visibility = View.VISIBLE
        binding.milkCircle.visibility = View.INVISIBLE
        binding.saladCircle.visibility = View.INVISIBLE
        binding.chickenTxt.isSelected = true
        binding.milkTxt.isSelected = false
        binding.saladTxt.isSelected = false
    }
    /**
     * Stores "2" and highlights only the milk option.
     */
    private fun chooseMilk(){
        infoData.addPreferenceData("eating_habits", "2")
        binding.chicken.isSelected = false
        binding.milk.isSelected = true
        binding.salad.isSelected = false
        binding.chickenCircle.visibility = View.INVISIBLE
        binding.milkCircle.visibility = View.VISIBLE
        binding.saladCircle.visibility = View.INVISIBLE
        binding.chickenTxt.isSelected = false
        binding.milkTxt.isSelected = true
        binding.saladTxt.isSelected = false
    }
    /**
     * Stores "3" and highlights only the salad option.
     */
    private fun chooseVegtable(){
        infoData.addPreferenceData("eating_habits", "3")
        binding.chicken.isSelected = false
        binding.milk.isSelected = false
        binding.salad.isSelected = true
        binding.chickenCircle.visibility = View.INVISIBLE
        binding.milkCircle.visibility = View.INVISIBLE
        binding.saladCircle.visibility = View.VISIBLE
        binding.chickenTxt.isSelected = false
        binding.milkTxt.isSelected = false
        binding.saladTxt.isSelected = true
    }
}
