/*
 * A full-screen dialog for setting the member's target weight, where a numeric text field and a
 * ruler view mirror each other within 10 to 1000 in 0.1 steps. Save checks the typed value against
 * that range, sends it through memberViewModel on an IO thread while a loading dialog shows, and
 * on success posts preferManager.memberData to the activity-scoped MainViewModel so its observers
 * refresh.
 */
package chief.health.ui.analyze.target.view

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import chief.health.R
import chief.health.databinding.DiaTargetWeightBinding
import chief.health.ui.auth.viewmodel.MemberViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.dashboard.viewmodel.MainViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class TargetWeightDia(override var TAG: String = javaClass.name) : BaseFullDia(),
    View.OnClickListener {

    /**
     * memberViewModel is scoped to this dialog, while mainViewModel is shared with the host
     * activity, so values posted to it reach other screens observing the same instance.
     */
    private val memberViewModel: MemberViewModel by viewModel()

    private val mainViewModel: MainViewModel by activityViewModel()

    private lateinit var binding: DiaTargetWeightBinding

    companion object {

        fun newInstance(): TargetWeightDia {
            return TargetWeightDia()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent and attachToRoot false; the returned root is attached by the
        // fragment machinery.
        binding = DiaTargetWeightBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.pageTitle.setText("體重目標設定")
        binding.nav.back.setOnClickListener(this)


        val spannable1 = SpannableString(
            "根據BMI指數，\n您的體重目標建議可以設定於50 ~ 55kg \n為正常健康範圍"
        )
        // The span covers the range text; the prefix is 22 characters long and the range segment
        // 11, so the colour runs from index 22 to 33, including the trailing space and newline.
        val startIndex1 = "根據BMI指數，\n您的體重目標建議可以設定於".length
        val endIndex1 = startIndex1 + "50 ~ 55kg \n".length
        spannable1.setSpan(
            ForegroundColorSpan(Color.rgb(26, 174, 185)),
            startIndex1,
            endIndex1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.content.setText(spannable1)
        binding.save.setOnClickListener(this)
        binding.inputHeight.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        // Assumes memberData is already loaded; the !! throws if it is null.
        binding.inputHeight.setText(preferManager.memberData!!.targetWeight)

        binding.inputHeight.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // The ruler follows the text only for values from 10 to 1000; text such as "" or "."
            // throws NumberFormatException, which is caught and logged, leaving the ruler
            // unchanged.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    val numericValue = s.toString().toFloat()
                    if (numericValue >= 10 && numericValue <= 1000) {
                        binding.rulerView.setValue(numericValue, 10f, 1000f, 0.1f)

                    }

                } catch (e: NumberFormatException) {
                    Log.v("QQQ", "exception")
                }

            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Gaining focus clears the field so a new value can be typed; that empty text fails to
        // parse, so the ruler keeps its position.
        binding.inputHeight.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.inputHeight.setText("")
            }
        }
        // The ruler bounds 10f and 1000f match the range checked on save, so a value picked on the
        // ruler always passes validation.
        binding.rulerView.setValue(preferManager.memberData!!.targetWeight.toFloat(), 10f, 1000f, 0.1f)
        // Ruler changes are written back as text, which fires onTextChanged and sets the ruler to
        // the same value again.
        binding.rulerView.setOnValueChangeListener {
            binding.inputHeight.setText(it.toString())
        }


    }

    override fun themeSet() {
        super.themeSet()
        val thisView = view
        thisView?.apply {
            val save = thisView.findViewById<Button>(R.id.save)
            // Theme codes other than "0" and "1" leave the save button background unchanged.
            when (preferManager.themeCode) {
                "0" -> {
                    (save).setBackgroundResource(R.drawable.btn_main)
                }

                "1" -> {
                    save.setBackgroundResource(R.drawable.btn_main_w)

                }
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> {
                dismiss()
            }

            R.id.save -> {
                // Empty or malformed input is treated like an out-of-range value
                val inputValue = binding.inputHeight.text.toString().toFloatOrNull()
                // For example, "1200" or an empty field shows the range message, while "55.5"
                // proceeds to save.
                if ((inputValue == null || inputValue < 10 || inputValue > 1000)
                ) {
                    MsgDia.newInstance().setContent(getString(R.string.record_weight) + getString(R.string.range) + "(10.0~1000.0)")
                        .show(
                            childFragmentManager
                        )

                } else {
                    // The raw field text is sent rather than the parsed float, so "55.50" is
                    // stored exactly as typed.
                    memberViewModel.saveTargetWeight(binding.inputHeight.text.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            // The loading dialog appears on subscription, and both the error and
                            // the success path hide it.
                            LoadingDia.showLoading(
                                childFragmentManager
                            )
                        }
                        .subscribeBy(
                            onError = {
                                LoadingDia.hideLoading(childFragmentManager)
                                MsgDia.newInstance().setContent("修改失敗").show(childFragmentManager)
                            },
                            onSuccess = {
                                LoadingDia.hideLoading(childFragmentManager)

                                MsgDia.newInstance().setContent("修改成功").setOnConfirm {
                                    // The dialog closes only after the user confirms the success
                                    // message.
                                    dismiss()
                                }.show(childFragmentManager)
                                mainViewModel.memberInfoLiveData.postValue(preferManager.memberData)
                            }
                        ).addTo(onCreateCompositeDisposable)
                }
            }
        }
    }
}
