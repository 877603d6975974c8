/*
 * Full-screen dialog that records a member's waist value, with a text field and a ruler view that
 * mirror each other within 20 to 300 in steps of 0.1, starting at 70. On save, the field is parsed
 * and range-checked. An out-of-range value shows a message dialog. A valid value is written into
 * the stored member data, saved through the member view model on an IO thread, then posted to the
 * activity-scoped main view model before the dialog closes.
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
import chief.health.ui.auth.data.MemberRp
import chief.health.ui.auth.viewmodel.MemberViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.dashboard.viewmodel.MainViewModel
import com.qindachang.widget.RulerView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MemberWaistDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia(), View.OnClickListener{


    private lateinit var binding: DiaMemberHeightBinding


    val mainViewModel by activityViewModel<MainViewModel>()
    val memberViewModel: MemberViewModel by viewModel()

    /**
     * Initial value shown in both the field and the ruler. Nothing here writes to it afterwards.
     */
    private  var tmpWaistline : Float = 70f



    companion object{
        fun newInstance(): MemberWaistDia{
             return MemberWaistDia()
         }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflated without a parent. The root is returned as the dialog's view, and later code
        // reaches every widget through this binding.
        binding = DiaMemberHeightBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.nav.pageTitle.text = requireContext().getString(R.string.record_waist)

        binding.nav.back.setOnClickListener(this)
        binding.save.setOnClickListener(this)

        binding.inputHeight.inputType = InputType.TYPE_CLASS_NUMBER or
                InputType.TYPE_NUMBER_FLAG_DECIMAL

        binding.inputHeight.setText("$tmpWaistline")
        // Keep the ruler in sync with typed values inside the allowed range
        binding.inputHeight.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            // Only parsed values inside 20..300 move the ruler. Typing "150.5" moves it, while
            // "15" leaves it where it was. Text that does not parse, such as the empty field after
            // a focus clear, throws NumberFormatException, which is logged and ignored.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    val value = charSequence.toString().toFloat()
                    if(value in 20f..300f){
                        binding.rulerView.setValue(value, 20f, 300f, 0.1f)
                    }
                }catch (e: NumberFormatException){
                    Log.v("QQQ", "exception")
                }

            }

            override fun afterTextChanged(editable: Editable) {}
        })

        // Clear the field on focus so a new value can be typed
        binding.inputHeight.onFocusChangeListener = object :  View.OnFocusChangeListener{
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                 // Gaining focus empties the field. If save is pressed before anything is typed,
                 // parsing the empty text fails and the save path only logs.
                 if(hasFocus){
                     binding.inputHeight.setText("")
                 }
            }
        }


        binding.rulerView.setValue( tmpWaistline, 20f, 300f, 0.1f)
        // Each ruler move writes its value into the field. That text change runs the watcher
        // above, which passes the in-range value back to the ruler.
        binding.rulerView.setOnValueChangeListener(object : RulerView.OnValueChangeListener {
            override fun onValueChange(value: Float) {
                binding.inputHeight.setText("$value")
            }

        })

    }

    override fun themeSet() {
        super.themeSet()
        val root = view
        if (root != null) {
            val saveBtn: Button = root.findViewById(R.id.save)
            // Theme code "0" or "1" picks the save button background. Any other code leaves it
            // unchanged. If the view is null, this step is skipped.
            when(preferManager.themeCode){
                "0" -> { saveBtn.setBackgroundResource(R.drawable.btn_main)}
                "1" -> { saveBtn.setBackgroundResource(R.drawable.btn_main_w)}
            }
        }
    }

    override fun onClick(view: View) {

        when(view.id){
            R.id.back ->{
                dismiss()
            }
            R.id.save -> {
                try {
                    val inputValue: Float = binding.inputHeight.text.toString().toFloat()
                    // Both bounds are inclusive, so 20 and 300 are accepted while 19.9 or 300.1
                    // shows the range message.
                    if(inputValue < 20f || inputValue > 300){
                        val dia = MsgDia.newInstance().setContent(getString(R.string.record_waist) + getString(R.string.range) +
                                "(${20f}~${300f})")
                        dia.show(childFragmentManager)
                    }else{

                        // Requires stored member data; the !! throws if it is null. This same
                        // object is changed and saved, and later posted to the main view model.
                        val targetMember: MemberRp = preferManager.memberData!!
                        targetMember.waistline = inputValue
                        memberViewModel.saveMemberInfo(targetMember)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe{
                                // The loading dialog appears on subscription. It is hidden in the
                                // success handler, which also posts the changed member to the main
                                // view model's observers and closes this dialog.
                                LoadingDia.showLoading( childFragmentManager)
                            }.subscribeBy (onError = {
                                LoadingDia.hideLoading(childFragmentManager)
                            }, onSuccess = {
                                LoadingDia.hideLoading(childFragmentManager)
                                mainViewModel.memberInfoLiveData.postValue(targetMember)
                                dismiss()

                            }).addTo(onCreateCompositeDisposable)

                    }
                }catch (e: NumberFormatException){
                    Log.v("QQQ", "exception")
                }

            }
        }
    }
}
