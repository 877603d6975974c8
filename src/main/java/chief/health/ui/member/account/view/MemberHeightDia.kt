/*
 * Lets the member set their height by typing it or by dragging a ruler, with the text field and
 * the ruler kept in step, then saves it. The starting value comes from the member data in the
 * preference manager. The save button checks that the value is between 80 and 250 and saves it
 * through MemberViewModel. While the save runs, a loading dialog is shown. On success the updated
 * member is posted to the activity-scoped MainViewModel and the dialog closes.
 */
package chief.health.ui.member.account.view

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import chief.health.R
import chief.health.databinding.DiaMemberHeightBinding
import chief.health.ui.auth.viewmodel.MemberViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.dashboard.viewmodel.MainViewModel
import com.qindachang.widget.RulerView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MemberHeightDia(
    override var TAG: String = MemberHeightDia.javaClass.name
) : BaseFullDia(), View.OnClickListener {

    private lateinit var binding: DiaMemberHeightBinding
    /**
     * memberViewModel is scoped to this dialog, while mainViewModel is shared with the host
     * activity, so posting to it reaches screens outside the dialog.
     */
    private val memberViewModel by viewModel<MemberViewModel>()
    private val mainViewModel by activityViewModel<MainViewModel>()
    private val disposables = CompositeDisposable()

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): MemberHeightDia {
            return MemberHeightDia()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DiaMemberHeightBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.pageTitle.text = requireContext().getString(R.string.member_height)
        binding.nav.back.setOnClickListener(this)
        binding.save.setOnClickListener(this)

        // The !! throws if no member data is stored; a height of 0 is treated as unset and
        // replaced with 160 so the ruler starts inside its 80–250 range.
        var height = preferManager.getMemberData()!!.height
        if (height == 0f) {
            height = 160f
        }
        binding.inputHeight.apply {
            // Decimal input allows values such as 172.5, matching the ruler's 0.1 step.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            setText(height.toString())
            // Keep the ruler in sync with valid typed values (80–250)
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {

                }

                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

                }

                // Every edit is reparsed, so while typing "172", the partial value "17" is below
                // 80 and leaves the ruler alone until the full number arrives; unparseable text
                // such as "" or "." only logs.
                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    try {
                        val height = charSequence.toString().toFloat()
                        if (height in 80f..250f) {
                            binding.rulerView.setValue(height, 80f, 250f, 0.1f)
                        }
                    } catch (e: NumberFormatException) {
                        Log.v("QQQ", "exception")
                    }
                }

            })
            setOnFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        // The field is emptied on focus so a fresh number can be typed; empty text
                        // fails parsing, so the ruler keeps its position.
                        binding.inputHeight.setText("")
                    }
                }
            })
        }
        // The ruler's range (80 to 250, step 0.1) is the same one the save button enforces.
        binding.rulerView.setValue(height, 80f, 250f, 0.1f)
        binding.rulerView.setOnValueChangeListener(object : RulerView.OnValueChangeListener {
            override fun onValueChange(value: Float) {
                // Writing the ruler value back as text triggers the TextWatcher above, which
                // passes the same in-range value back to the ruler.
                binding.inputHeight.setText(value.toString())
            }

        })
    }

    override fun themeSet() {
        super.themeSet()
        view?.let {
            val btn = it.findViewById<Button>(R.id.save)
            // Only theme codes "0" and "1" change the save button background; any other code
            // leaves it as it is.
            when (preferManager.themeCode) {
                "0" -> {
                    btn.setBackgroundResource(R.drawable.btn_main)
                }
                "1" -> {
                    btn.setBackgroundResource(R.drawable.btn_main_w)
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
                try {
                    // If the field is empty or non-numeric, the resulting NumberFormatException is
                    // caught below, so nothing is saved and the dialog stays open.
                    val height = binding.inputHeight.text.toString().toFloat()
                    // An out-of-range value shows a message with the allowed range and returns,
                    // keeping the dialog open.
                    if (height !in 80f..250f) {
                        MsgDia.newInstance().setContent(getString(R.string.member_height) + getString(R.string.range) + "(80.0~250.0)").show(childFragmentManager)
                        return
                    }
                    // The stored member data is sent in full with only its height changed.
                    val memberData = preferManager.getMemberData()!!
                    memberData.height = height
                    // The save runs on the io scheduler and its result arrives on the main thread.
                    // The loading dialog appears on subscribe; on success it is hidden, the shared
                    // LiveData is updated, and the dialog is dismissed.
                    disposables.add(memberViewModel.saveMemberInfo(memberData)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            LoadingDia.showLoading(childFragmentManager)
                        }.subscribeBy(
                            onSuccess = {
                                LoadingDia.hideLoading(childFragmentManager)
                                mainViewModel.memberInfoLiveData.postValue(memberData)
                                dismiss()
                            },
                            onError = {
                                LoadingDia.hideLoading(childFragmentManager)
                                Log.v("QQQ", "exception")
                            }
                        ))

                } catch (e: NumberFormatException) {
                    Log.v("QQQ", "exception")
                }

            }
        }
    }
}
