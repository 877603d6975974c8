/*
 * Shows a full-width dialog for entering one blood pressure reading (systolic, diastolic, pulse
 * and time), with starting values passed in through the fragment arguments. The numbers are picked
 * from fixed option lists built in onViewCreated, and the time is picked with a date-time picker
 * that writes into a shared Calendar. On confirm, the three fields are parsed and range-checked
 * and the time is checked against the present. A valid reading is then sent through BpViewModel on
 * the IO scheduler, with a loading dialog, a result message, a usage-statistics call and an
 * analytics event.
 */
package chief.health.ui.record.bp.view

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.R
import chief.health.databinding.DiaAddBloodBinding
import chief.health.manager.DateTimeManager
import chief.health.manager.FirebaseManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.customselect.data.CustomOption
import chief.health.ui.common.customselect.view.SelectDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.common.view.simpledatepick.view.SimpleDateTimePickerDia
import chief.health.ui.common.viewmodel.AddUsageViewModel
import chief.health.ui.record.bp.data.BloodPressureDataRp
import chief.health.ui.record.bp.viewmodel.BpViewModel
import chief.health.ui.record.sport.view.AddActivityDia
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar

class AddBloodDia(override var TAG: String = AddBloodDia.Companion.javaClass.name) : BaseFullDia(), View.OnClickListener {
    /**
     * The empty Bundle lets setSource and setValue call requireArguments before the dialog is
     * shown, and onViewCreated reads those values back.
     */
    companion object { fun newInstance(): AddBloodDia { val bundle = Bundle(); val dia = AddBloodDia() ; dia.arguments = bundle ; return dia } }
    private lateinit var binding: DiaAddBloodBinding
    /**
     * Must be set before a save can succeed, because the success handler calls it without
     * checking.
     */
    private lateinit var onAddSuccess: () -> Unit ; fun setOnAddSuccess(onAddSuccess: () -> Unit):AddBloodDia{ this.onAddSuccess = onAddSuccess ; return this }
    /**
     * Starts at the moment the dialog is created; the picker changes it, and confirm uses it for
     * the future-time check and the saved dateTime.
     */
    private var calendar: Calendar = Calendar.getInstance()
    private val addUsageViewModel: AddUsageViewModel by viewModel()
    private val firebaseManager: FirebaseManager by inject()
    private val bpViewModel: BpViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaAddBloodBinding.inflate(inflater, null, false)
        // The dialog already exists when onCreateView runs, so the window can be pinned to the top
        // here.
        dialog!!.window!!.setGravity(Gravity.TOP or Gravity.CENTER)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.text = "${getString(R.string.add)}${getString(R.string.bldpressure)}"
        binding.back.setOnClickListener(this)
        binding.confirm.setOnClickListener(this)


        binding.heighPressTxt.text = "${getString(R.string.record_bldSbp)}(${getString(R.string.high)})"
        binding.lowPressTxt.text = "${getString(R.string.record_bldDbp)}(${getString(R.string.low)})"

        // These defaults of 120, 80 and 70 apply when setValue was not called before the view was
        // created.
        val sbp = requireArguments().getInt("sbp", 120)
        val dbp = requireArguments().getInt("dbp", 80)
        val heart = requireArguments().getInt("heart", 70)

        binding.highPressInput.setText(sbp.toString())
        binding.lowPressInput.setText(dbp.toString())
        binding.heartInput.setText(heart.toString())
        binding.highPressInput.setOnClickListener(this)
        binding.lowPressInput.setOnClickListener(this)
        binding.heartInput.setOnClickListener(this)

        // The same helper runs again after each picker selection, so the label always follows
        // calendar.
        AddActivityDia.setTimeView(requireContext(), calendar, binding.time)
        binding.time.setOnClickListener(this)


        // The lists are rebuilt every time the view is created, so they always match the current
        // arguments.
        sbpL = mutableListOf()
        dbpL = mutableListOf()
        hbpL = mutableListOf()

        // The loop keeps the option that equals the starting value; for example, sbp 120 makes
        // curSbpOption "120". It is a new CustomOption rather than the list entry, so later
        // comparisons use value. A starting value outside the loop's range keeps its own option.
        curSbpOption = CustomOption("$sbp")
        curDbpOption = CustomOption("$dbp")
        curHeartOption = CustomOption("$heart")
        for(pro in (80..300)){
            if(pro == sbp) curSbpOption = CustomOption("$pro")
            sbpL.add(CustomOption("$pro"))
        }
        for(pro in (40..200)){
            if(pro == dbp) curDbpOption = CustomOption("$pro")
            dbpL.add(CustomOption("$pro"))
        }
        for(pro in (30..200)){
            if(pro == heart) curHeartOption = CustomOption("$pro")
            hbpL.add(CustomOption("$pro"))
        }
    }

    /**
     * The source is read only on confirm, where Build.MANUFACTURER stands in when it was never
     * set.
     */
    fun setSource(source:String): AddBloodDia{
        requireArguments().putString("source", source)
        return this
    }

    fun setValue(sbp:Int, dbp:Int, heart:Int): AddBloodDia {
        requireArguments().putInt("sbp", sbp)
        requireArguments().putInt("dbp", dbp)
        requireArguments().putInt("heart", heart)
        return this
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the window layout takes effect only once the dialog is showing;
        // this gives full width and content height.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val params = dialog?.window?.attributes
        params?.dimAmount = 0.5F
        dialog?.window?.attributes = params
    }

    /**
     * Each list holds every value its picker offers, and each cur option records the picker's last
     * choice, which the picker opens on next time.
     */
    private lateinit var sbpL: MutableList<CustomOption>
    private lateinit var curSbpOption: CustomOption
    private lateinit var dbpL: MutableList<CustomOption>
    private lateinit var curDbpOption: CustomOption
    private lateinit var hbpL: MutableList<CustomOption>
    private lateinit var curHeartOption: CustomOption

    override fun onClick(view: View) {
        when (view.id) {
            R.id.confirm -> {
                try {
                    // toInt throws NumberFormatException on empty or non-integer text, such as
                    // "12.5" or "", which the catch below turns into the fillDecimal message.
                    val sbpValue = binding.highPressInput.text.toString().toInt()
                    val dbpValue = binding.lowPressInput.text.toString().toInt()
                    val heartValue = binding.heartInput.text.toString().toInt()
                    // Only the first failing check is reported; for example, sbp 310 with dbp 30
                    // shows only the systolic range message.
                    when {
                        sbpValue < 80 || sbpValue > 300 -> MsgDia.newInstance()
                            .setContent("${getString(R.string.record_bldSbp)}${getString(R.string.range)}(80~300)")
                            .show(childFragmentManager)

                        dbpValue < 40 || dbpValue > 200 -> MsgDia.newInstance()
                            .setContent("${getString(R.string.record_bldDbp)}${getString(R.string.range)}(40~200)")
                            .show(childFragmentManager)

                        heartValue < 30 || heartValue > 200 -> MsgDia.newInstance()
                            .setContent("${getString(R.string.record_heartRate)}${getString(R.string.range)}(30~200)")
                            .show(childFragmentManager)

                        // Readings may not be dated in the future, but any past time is accepted.
                        calendar.timeInMillis > System.currentTimeMillis() -> MsgDia.newInstance()
                            .setContent("您輸入的時間大於現在時間，請重新輸入").show(childFragmentManager)

                        else -> {
                            // The values are sent as the raw field text, not as the parsed ints;
                            // they passed the range checks above.
                            bpViewModel.add(
                                BloodPressureDataRp(
                                    sbp = binding.highPressInput.text.toString(),
                                    dbp = binding.lowPressInput.text.toString(),
                                    restingHeartRate = binding.heartInput.text.toString(),
                                    dateTime = DateTimeManager.getDateTime(calendar.timeInMillis),
                                    sourceId = requireArguments().getString("source", Build.MANUFACTURER),
                                    sourceName = Build.MANUFACTURER
                                )
                            )
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
                                .subscribeBy(
                                    onError = {
                                        LoadingDia.hideLoading(childFragmentManager)
                                        MsgDia.newInstance().setContent("${it.message}")
                                            .setOnConfirm {
                                                // Closing the error message also closes this dialog,
                                                // so the entered values are not kept for a retry.
                                                dismiss()
                                            }
                                            .show(childFragmentManager)
                                    },
                                    onSuccess = {
                                        LoadingDia.hideLoading(childFragmentManager)
                                        MsgDia.newInstance().setContent(getString(R.string.saveSuccess))
                                            .setOnConfirm {
                                                // The dialog closes only when the user confirms the
                                                // message, while onAddSuccess just below runs as
                                                // soon as the save succeeds.
                                                dismiss()
                                            }
                                            .show(childFragmentManager)
                                        onAddSuccess()
                                    }
                                )
                                .addTo(onCreateCompositeDisposable)


                            // This runs alongside the save and does not depend on its result; any
                            // failed usage call is swallowed.
                            addUsageViewModel.addUsageStatBpUpload()
                                .subscribeOn(Schedulers.io())
                                .subscribeBy(
                                    onError = {
                                        // Usage statistics failures are ignored
                                    }
                                )
                                .addTo(onCreateCompositeDisposable)

                            // Logged on every submit that passes validation, before the save
                            // result is known.
                            firebaseManager.logEvent("上傳血壓紀錄")
                        }
                    }
                }catch(e:NumberFormatException){
                    MsgDia.newInstance().setContent(getString(R.string.fillDecimal))
                        .show(childFragmentManager)
                }
            }
            R.id.back -> {dismiss()}
            // The picker opens on the current calendar time; a selection updates both calendar and
            // the label.
            R.id.time -> {
                SimpleDateTimePickerDia.newInstance()
                    .setTimeInMillis(calendar.timeInMillis)
                    .setOnSelect {
                        calendar.timeInMillis = it
                        AddActivityDia.setTimeView(requireContext(), calendar, binding.time)
                    }
                    .show(childFragmentManager)
            }

            R.id.highPressInput -> {
                // The picker offers only the 80..300 list, so a value chosen here always passes
                // the systolic range check.
                SelectDia.newInstance()
                    .setOptions(sbpL)
                    .setSelectOption(curSbpOption)
                    .setOnItemClick {
                        // Values are compared rather than instances, and choosing the current
                        // value again leaves the field untouched.
                        if(it.value != curSbpOption.value){
                            curSbpOption = it
                            binding.highPressInput.setText(curSbpOption.value)
                        }
                    }
                    .show(childFragmentManager)
            }
            R.id.lowPressInput -> {
                // The choices come from the 40..200 list, the same range the diastolic check on
                // confirm enforces.
                SelectDia.newInstance()
                    .setOptions(dbpL)
                    .setSelectOption(curDbpOption)
                    .setOnItemClick {
                        if(it.value != curDbpOption.value){
                            curDbpOption = it
                            binding.lowPressInput.setText(curDbpOption.value)
                        }
                    }
                    .show(childFragmentManager)
            }

            R.id.heartInput -> {
                // The choices come from the 30..200 list, matching the pulse range check on
                // confirm.
                SelectDia.newInstance()
                    .setOptions(hbpL)
                    .setSelectOption(curHeartOption)
                    .setOnItemClick {
                        if(it.value != curHeartOption.value){
                            curHeartOption = it
                            binding.heartInput.setText(curHeartOption.value)
                        }
                    }
                    .show(childFragmentManager)
            }

        }
    }


}
