/*
 * A full-screen dialog for adding one body weight record. The weight text field and the ruler view
 * update each other, and the time row opens a date-time picker. Pressing confirm checks the entry,
 * uploads it through BmiViewModel, saves the new weight into the stored member data, and records
 * usage and analytics events. Create the dialog with newInstance and call setValue, setSource and
 * setOnAddSuccess before showing it, because onViewCreated reads "weight" from the arguments and a
 * successful save invokes the callback.
 */
package chief.health.ui.record.bmi.view

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import chief.health.R
import chief.health.databinding.DiaAddBmiBinding
import chief.health.manager.DateTimeManager
import chief.health.manager.FirebaseManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.common.view.simpledatepick.view.SimpleDateTimePickerDia
import chief.health.ui.common.viewmodel.AddUsageViewModel
import chief.health.ui.dashboard.viewmodel.MainViewModel
import chief.health.ui.record.bmi.data.BodyMassDataRp
import chief.health.ui.record.bmi.viewmodel.BmiViewModel
import chief.health.ui.record.sport.view.AddActivityDia
import com.qindachang.widget.RulerView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.DecimalFormat
import java.util.Calendar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddBMIDia(override var TAG: String = javaClass.name) : BaseFullDia(),
    View.OnClickListener {

    companion object {
        /**
         * The empty Bundle has to be attached here so that setSource and setValue can write into
         * requireArguments() before the dialog is shown.
         */
        fun newInstance(): AddBMIDia {
            val args = Bundle()
            val fragment = AddBMIDia()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Holds the record time, which starts at the current moment. The picker changes it, and
     * confirm compares it with the current time and formats it for the record.
     */
    private var calendar = Calendar.getInstance()

    private lateinit var binding: DiaAddBmiBinding
    private val bmiViewModel: BmiViewModel by viewModel()
    private val addUsageViewModel: AddUsageViewModel by viewModel()
    private val firebaseManager: FirebaseManager by inject()

    /**
     * A successful save invokes this, so setOnAddSuccess must run before a save can succeed.
     */
    private lateinit var onAddSuccess:()->Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        dialog!!.window!!.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        binding = DiaAddBmiBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.text = getString(R.string.add) + getString(R.string.record_weight)
        binding.back.setOnClickListener(this)
        binding.confirm.setOnClickListener(this)

        AddActivityDia.setTimeView(requireContext(), calendar, binding.time)
        binding.time.setOnClickListener(this)



        // This pattern keeps at most one decimal digit and drops a trailing zero, so 72.46 shows
        // as "72.5" and 70.0 shows as "70".
        val df = DecimalFormat("#.#")
        // If setValue was never called, Bundle returns its default of 0.0.
        val weight = requireArguments().getDouble("weight")


        binding.inputWeight.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        binding.inputWeight.setText(df.format(weight))
        binding.inputWeight.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

                try {
                    val float = charSequence.toString().toFloat()
                    // Only values from 10 to 1000 are pushed to the ruler. Text that does not
                    // parse, such as an empty field, is caught below and leaves the ruler where it
                    // was.
                    if (float >= 10f && float <= 1000f) {
                        binding.rulerView.setValue(float, 10f, 1000f, 0.1f)
                    }
                } catch (e: NumberFormatException) {
                    Log.v("QQQ", "exception")
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })

        // Focusing the field clears it so the user types a fresh number. The resulting empty text
        // fails to parse, and the watcher above catches that.
        binding.inputWeight.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    binding.inputWeight.setText("")
                }
            }
        }

        binding.rulerView.setValue(weight.toFloat(), 10f, 1000f, 0.1f)
        // Ruler moves write value.toString(), such as "65.5", into the field. That fires the
        // watcher, which sets the ruler back to the same value.
        binding.rulerView.setOnValueChangeListener(object : RulerView.OnValueChangeListener {
            override fun onValueChange(value: Float) {
                binding.inputWeight.setText(value.toString())
            }
        })
    }

    /**
     * The dialog cannot be cancelled, so it closes only through back or the confirm button of a
     * message dialog.
     */
    override fun onStart() {
        super.onStart()
        dialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog!!.setCancelable(false)

        val params: WindowManager.LayoutParams? = dialog?.window?.attributes
        params?.dimAmount = 0.5f
        dialog?.window?.attributes = params
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.confirm -> {

                // An empty field shows a "please fill" message and nothing is saved.
                if (binding.inputWeight.getText().length == 0) {
                    MsgDia.newInstance()
                        .setContent(getString(R.string.plsFill) + getString(R.string.record_weight))
                        .show(childFragmentManager)
                } else {

                    var num = binding.inputWeight.text.toString().replace(',', '.').toFloatOrNull()
                    // These bounds match the ruler's 10 to 1000 range. A typed 5 is rejected with
                    // the range message.
                    if (num == null || num < 10 || num > 1000) {
                        MsgDia.newInstance()
                            .setContent(getString(R.string.record_weight) + getString(R.string.range) + "(10.0~1000.0)")
                            .show(childFragmentManager)
                    } else if (calendar.timeInMillis > System.currentTimeMillis()) {
                        MsgDia.newInstance().setContent("您輸入的時間大於現在時間，請重新輸入")
                            .show(childFragmentManager)
                    } else {

                        val weight = num
                        // Without setSource, the source falls back to Build.MANUFACTURER. The
                        // device field always uses the manufacturer.
                        val source = requireArguments().getString("source", Build.MANUFACTURER)
                        val device = Build.MANUFACTURER
                        val dateTime = DateTimeManager.getDateTime(calendar.timeInMillis)
                        val rp = BodyMassDataRp(
                            bodyWeight = weight,
                            dateTime = dateTime,
                            sourceId = source,
                            sourceName = device,
                        )
                        // The upload runs on the io scheduler and its results arrive on the main
                        // thread. The loading dialog shows on subscribe and hides in both
                        // outcomes. On success, onAddSuccess runs at once, while the dialog
                        // dismisses only after the user confirms the success message.
                        bmiViewModel.add(rp)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe {
                                LoadingDia.showLoading(childFragmentManager)
                            }.subscribeBy(onSuccess = {

                                LoadingDia.hideLoading(childFragmentManager)

                                MsgDia.newInstance().setContent(getString(R.string.saveSuccess))
                                    .setOnConfirm {
                                        dismiss()
                                    }.show(childFragmentManager)

                                onAddSuccess.invoke()

                            },
                                onError = {
                                    LoadingDia.hideLoading(childFragmentManager)

                                    MsgDia.newInstance().setContent("" + it.message)
                                        .setOnConfirm {
                                            dismiss()
                                        }.show(childFragmentManager)
                                }
                            ).addTo(onCreateCompositeDisposable)


                        // This runs right away and does not wait for the upload result. The !!
                        // requires member data to be stored already. Once the data is saved, the
                        // main view model receives the updated member info.
                        val memberData = preferManager.getMemberData()!!
                        memberData.weight = num
                        preferManager.setMemberData(memberData)
                            .subscribeBy { result ->
                                mainViewModel.memberInfoLiveData.postValue(preferManager.getMemberData())
                            }

                        // The usage statistic is sent on the io scheduler, and its errors are
                        // ignored.
                        val usage = addUsageViewModel.addUsageStatBmiUpload()
                            .subscribeOn(Schedulers.io())
                        usage.subscribeBy(
                            onError = {}
                        ).addTo(onCreateCompositeDisposable)

                        // An analytics event is logged for each weight record that passes the
                        // checks.
                        firebaseManager.logEvent("上傳體重紀錄")
                    }
                }



            }
            R.id.back -> {
                dismiss()
            }
            // A picked time replaces the calendar value and refreshes the time row. The picker
            // opens at the time chosen last.
            R.id.time -> {
                val picker =
                    SimpleDateTimePickerDia.newInstance().setTimeInMillis(calendar.timeInMillis)
                        .setOnSelect {
                            calendar.timeInMillis = it
                            AddActivityDia.setTimeView(requireContext(), calendar, binding.time)
                        }
                picker.show(childFragmentManager)
            }
        }
    }



    /**
     * This view model is scoped to the activity, so observers of memberInfoLiveData outside this
     * dialog see the weight posted after a save.
     */
    private val mainViewModel: MainViewModel by activityViewModel()


    /**
     * Writes into the Bundle set by newInstance and returns this so calls can be chained. The
     * value is read on confirm.
     */
    fun setSource(source: String): AddBMIDia {
        requireArguments().putString("source", source)
        return this
    }
    /**
     * The weight is read only in onViewCreated, so this must be called before the view is created
     * to set the starting value.
     */
    fun setValue(weight: Double): AddBMIDia {
        requireArguments().putDouble("weight", weight)
        return this
    }

    /**
     * Stores the callback that runs right after a successful upload.
     */
    fun setOnAddSuccess(onAddSuccess:()->Unit): AddBMIDia {
        this.onAddSuccess = onAddSuccess
        return this
    }

}
