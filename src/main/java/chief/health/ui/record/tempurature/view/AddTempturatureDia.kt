/*
 * Shows a full-width dialog for entering one body temperature reading with a timestamp, then
 * uploads it. A text field and a ruler view are kept in step within 30 to 50: typing an in-range
 * value moves the ruler, and moving the ruler rewrites the text. The shared calendar holds the
 * chosen time; it changes only through the date-time picker and is displayed with
 * AddActivityDia.setTimeView. On confirm, the input is checked before a TempuratureDataRp goes
 * through TempuratureViewModel, and a usage stat and an analytics event are sent alongside.
 */
package chief.health.ui.record.tempurature.view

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
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import chief.health.R
import chief.health.databinding.DiaAddTempuratureBinding
import chief.health.manager.DateTimeManager
import chief.health.manager.FirebaseManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.common.view.simpledatepick.view.SimpleDateTimePickerDia
import chief.health.ui.common.viewmodel.AddUsageViewModel
import chief.health.ui.record.sport.view.AddActivityDia
import chief.health.ui.record.tempurature.data.TempuratureDataRp
import chief.health.ui.record.tempurature.viewmodel.TempuratureViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.Locale

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * TAG defaults to the companion object's class name, which ends in $Companion rather than the
 * dialog's own class name.
 */
class AddTempturatureDia(override var TAG: String = Companion.javaClass.name) :
    BaseFullDia(), View.OnClickListener {

    companion object {
        fun newInstance(): AddTempturatureDia {
            return AddTempturatureDia()
        }
    }

    private lateinit var binding: DiaAddTempuratureBinding
    private lateinit var calendar: Calendar
    /**
     * Set this through setOnAddSuccess before a confirm can succeed: it is invoked unconditionally
     * on success, and reading an unassigned lateinit throws.
     */
    private lateinit var onAddSuccess: () -> Unit

    /**
     * Returns this so the call can be chained after newInstance().
     */
    fun setOnAddSuccess(onAddSuccess: () -> Unit): AddTempturatureDia {
        this.onAddSuccess = onAddSuccess
        return this
    }

    private val addUsageViewModel by viewModel<AddUsageViewModel>()
    private val firebaseManager by inject<FirebaseManager>()
    private val tempuratureViewModel by viewModel<TempuratureViewModel>()

    /**
     * The default record time is when this object is constructed, not when the dialog is shown.
     */
    init {
        calendar = Calendar.getInstance()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dia_add_tempurature, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.title).text =
            getString(R.string.add) + getString(R.string.record_tempurature)
        view.findViewById<ImageView>(R.id.back).setOnClickListener(this)
        view.findViewById<Button>(R.id.confirm).setOnClickListener(this)

        AddActivityDia.setTimeView(requireContext(),calendar,binding.time)
        binding.time.setOnClickListener(this)

        // The "#.#" pattern keeps at most one decimal, so 36.5 shows as "36.5" and 37.0 would show
        // as "37".
        val df = DecimalFormat("#.#", DecimalFormatSymbols(Locale.ROOT))
        binding.input.inputType =  InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        binding.input.setText(df.format(36.5))
        binding.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Parses every edit, so the ruler follows only complete in-range values. Partial text
            // such as "3" is out of range and is ignored, and text such as "" or "." throws
            // NumberFormatException, which is swallowed. Typing "37.2" moves the ruler at "37" and
            // again at "37.2".
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                try {
                    val tem = s.toString().toFloat()
                    if (tem in 30f..50f) {
                        binding.rulerView.setValue(tem, 30f, 50f, 0.1f)
                    }

                } catch (e: NumberFormatException) {
                    Log.v("QQQ", "exception")
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        // Gaining focus wipes the field so the user types a fresh value; the empty text fails
        // parsing, so the ruler keeps its last position.
        binding.input.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                   binding.input.setText("")
                }
            }
        // The ruler's 30 to 50 range with a 0.1 step matches the range enforced at confirm.
        binding.rulerView.setValue(36.5f, 30f, 50f, 0.1f)
        // Writes the float's string form, for example 36.6 becomes "36.6"; that text change then
        // runs onTextChanged above.
        binding.rulerView.setOnValueChangeListener {
            binding.input.setText("$it")
        }
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart. It is full width and pinned top-centre with a 0.5 dim.
        // Because it is not cancelable, it closes only through the back icon or the success
        // message.
        dialog!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog!!.setCancelable(false)
        dialog?.window?.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.TOP)
        val lp = dialog?.window?.attributes
        lp?.dimAmount = 0.5f
        dialog?.window?.attributes = lp
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> {
                dismiss()
            }
            R.id.confirm -> {
                // Checks run in order: empty text, then unparseable or out-of-range text, then a
                // future time. Each failure shows a MsgDia and returns before anything is
                // uploaded.
                if (binding.input.text.isEmpty()) {
                    val dia =
                        MsgDia.newInstance().setContent(getString(R.string.plsFill) + getString(R.string.record_tempurature))
                    dia.show(childFragmentManager)
                    return
                }
                // Input such as "." is not a number; treat it as out of range instead of crashing
                val tem = binding.input.text.toString().toFloatOrNull()
                if (tem == null || tem !in 30f..50f) {
                    val dia =
                        MsgDia.newInstance().setContent(getString(R.string.record_tempurature) + getString(R.string.range) + "(30.0~50.0)")
                    dia.show(childFragmentManager)
                    return
                }
                // A time equal to the current clock is accepted; only a strictly later one is
                // rejected.
                if (calendar.timeInMillis > System.currentTimeMillis()) {
                    val dia =
                        MsgDia.newInstance().setContent("您輸入的時間大於現在時間，請重新輸入")
                    dia.show(childFragmentManager)
                    return
                }
                // The value is sent as the typed text, not the parsed float, so "36.50" is stored
                // as written. The first field is null, and the app name and device manufacturer
                // fill the last two.
                val rp =
                    TempuratureDataRp(
                        null,
                        binding.input.text.toString(),
                        DateTimeManager.getDateTime(calendar.timeInMillis),
                        getString(R.string.app_name),
                        Build.MANUFACTURER
                    )
                // Loading is shown on subscribe and hidden in both branches. On success,
                // onAddSuccess runs at once, while the dialog itself closes only when the user
                // confirms the message.
                tempuratureViewModel.add(rp).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        LoadingDia.showLoading(childFragmentManager)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onError = {
                        LoadingDia.hideLoading(childFragmentManager)
                        val dia = MsgDia.newInstance().setContent("" + it.message)
                        dia.show(childFragmentManager)
                    }, onSuccess = {
                        LoadingDia.hideLoading(childFragmentManager)
                        val dia =
                            MsgDia.newInstance().setContent(getString(R.string.saveSuccess))
                                .setOnConfirm {
                                    dismiss()
                                }
                        dia.show(childFragmentManager)
                        onAddSuccess.invoke()
                    }).addTo(onCreateCompositeDisposable)
                // The usage stat is sent on every confirm that passes the checks, whatever the
                // upload's outcome, and its errors are ignored.
                addUsageViewModel.addUsageStatTempuratureUpload()
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(onError = {

                    })
                    .addTo(onCreateCompositeDisposable)
                // Logged at submission, before the upload result is known.
                firebaseManager.logEvent("上傳體溫紀錄")
            }
            // The picker opens at the current calendar time; a selection updates both the calendar
            // and the time label.
            R.id.time -> {
                val dia =
                    SimpleDateTimePickerDia.newInstance().setTimeInMillis(calendar.timeInMillis)
                        .setOnSelect {
                            calendar.timeInMillis = it
                            AddActivityDia.setTimeView(requireContext(),calendar,binding.time)
                        }
                dia.show(childFragmentManager)
            }
        }
    }


}
