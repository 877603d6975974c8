/*
 * Shows a modal dialog, pinned near the top of the screen, that checks a member by phone OTP and
 * ID and then returns the ID to the caller. The user enters a phone number and taps send. That
 * requests an OTP through HealthAuthViewModel, reveals six one-digit boxes and starts a 30-second
 * countdown on the send label, ticked by a one-second timer started in onResume. Confirm joins the
 * boxes and passes them to auth with the stored otpSId, the ID and the phone. On success it calls
 * the callback from setOnAuthSuccess and dismisses. Both requests run on the io scheduler, deliver
 * on the main thread, show a loading dialog while pending and report errors through MsgDia.
 */
package chief.health.ui.member.healthauthdata.view

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.BaseApplication
import chief.health.R
import chief.health.databinding.DiaHealthdataAuthBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.member.healthauthdata.viewmodel.HealthAuthViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * TAG defaults to the runtime class name, so each instance is tagged the same unless a caller
 * passes a value.
 */
class HealthAuthDia(override var TAG: String = javaClass.name): BaseFullDia(), View.OnClickListener {
    companion object {
        /**
         * Usually chained with setOnAuthSuccess, since the callback has no default and must be set
         * before a successful auth reaches it.
         */
        fun newInstance(): HealthAuthDia {
            return HealthAuthDia()
        }
    }

    private lateinit var binding: DiaHealthdataAuthBinding
    private val healthAuthViewModel: HealthAuthViewModel by viewModel()
    /**
     * Seconds left in the send-label countdown. It is set to 30 when an OTP is issued and is
     * decremented once per timer tick until it reaches 0; it only changes the label text.
     */
    private var otpPretentSecond = 0
    /**
     * Session id from the last OTP response. It stays null until sendOtp or resendOtp succeeds,
     * and a later request overwrites it, so confirm always uses the newest OTP session.
     */
    private var otpSId: String? = null
    /**
     * Receives the ID text after auth succeeds. Reading it before setOnAuthSuccess runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onAuthSuccess: (String) -> Unit
    private val requestCompositeDisposable = CompositeDisposable()

    /**
     * Returns this so it can be chained straight after newInstance().
     */
    fun setOnAuthSuccess(onAuthSuccess: (String) -> Unit): HealthAuthDia {
        this.onAuthSuccess = onAuthSuccess
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent because the dialog window, not a container, hosts the root
        // view.
        binding = DiaHealthdataAuthBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imageviewClose.setOnClickListener(this)
        binding.textviewConfirm.setOnClickListener(this)
        binding.textviewResendOtp.setOnClickListener(this)
        binding.textviewSendOtp.setOnClickListener(this)
        // The code boxes stay hidden until an OTP request succeeds.
        binding.constrainlayoutCode.visibility = View.GONE
        // Each OTP box keeps only its last typed digit and moves focus to the next box
        binding.code1.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    when {
                        s.length > 1 -> {
                            // Replacing the text fires this watcher again with length 1, which
                            // then moves focus on. For example, a box holding "3" gets "7" typed
                            // and becomes "37"; it is reset to "7" and focus goes to code2. An
                            // emptied box matches neither branch, so deleting never moves focus
                            // back.
                            binding.code1.setText(s!![s.length - 1].toString())
                        }
                        s.length == 1 -> {
                            binding.code2.requestFocus()
                        }
                    }
                }
            }
        })
        binding.code2.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    when {
                        s.length > 1 -> {
                            binding.code2.setText(s!![s.length - 1].toString())
                        }
                        s.length == 1 -> {
                            binding.code3.requestFocus()
                        }
                    }
                }
            }
        })
        binding.code3.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    when {
                        s.length > 1 -> {
                            binding.code3.setText(s!![s.length - 1].toString())
                        }
                        s.length == 1 -> {
                            binding.code4.requestFocus()
                        }
                    }
                }
            }
        })
        binding.code4.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    when {
                        s.length > 1 -> {
                            binding.code4.setText(s!![s.length - 1].toString())
                        }
                        s.length == 1 -> {
                            binding.code5.requestFocus()
                        }
                    }
                }
            }
        })
        binding.code5.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    when {
                        s.length > 1 -> {
                            binding.code5.setText(s!![s.length - 1].toString())
                        }
                        s.length == 1 -> {
                            binding.code6.requestFocus()
                        }
                    }
                }
            }
        })
        binding.code6.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    when {
                        s.length > 1 -> {
                            binding.code6.setText(s!![s.length - 1].toString())
                        }
                        // The last box has no next box, so a single digit here leaves focus where
                        // it is.
                        s.length == 1 -> {
                        }
                    }
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.textview_sendOtp, R.id.textview_resendOtp -> {
                if (otpPretentSecond > 0) return
                // The number must be exactly 10 characters and start with "09", for example
                // "0912345678"; anything else shows the account error and sends nothing.
                if(binding.edittextPhone.text.length == 10 && binding.edittextPhone.text.toString().startsWith("09")){
                    // Send and resend share this path, so a resend issues a new otpSId and
                    // restarts the countdown at 30.
                    healthAuthViewModel.getOTP(binding.edittextPhone.text.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
                        .subscribeBy(
                            onError = {
                                LoadingDia.hideLoading(childFragmentManager)
                                MsgDia.newInstance().setContent(it.message).show(childFragmentManager)
                            }, onSuccess = {
                                otpPretentSecond = 30
                                LoadingDia.hideLoading(childFragmentManager)
                                binding.constrainlayoutCode.visibility = View.VISIBLE
                                otpSId = it["OtpSId"] as String
                                // On the developer server the returned token is filled into the OTP boxes
                                if(BaseApplication.condition == BaseApplication.ServerCondition.developer){
                                    // Each setText below fires that box's watcher, so focus steps
                                    // through the boxes as the token's first six characters are
                                    // filled in.
                                    val token = (it["Token"] as String).toCharArray()
                                    binding.code1.setText(String(charArrayOf(token[0])))
                                    binding.code2.setText(String(charArrayOf(token[1])))
                                    binding.code3.setText(String(charArrayOf(token[2])))
                                    binding.code4.setText(String(charArrayOf(token[3])))
                                    binding.code5.setText(String(charArrayOf(token[4])))
                                    binding.code6.setText(String(charArrayOf(token[5])))
                                }
                            }
                        ).addTo(requestCompositeDisposable)
                }else{
                    MsgDia.newInstance().setContent("帳號輸入不正確，請重新輸入").show(childFragmentManager)
                }
            }
            R.id.textview_confirm -> {
                // Only input that passes this check, is all digits, has a 10-character ID and
                // fills all six boxes reaches auth. Failing the first two checks falls through to
                // the account error at the end of this branch.
                if(binding.edittextPhone.text.length == 10 && binding.edittextPhone.text.toString().startsWith("09")){
                    if(TextUtils.isDigitsOnly(binding.edittextPhone.text.toString())){
                        if(binding.edittextId.text.length.equals(10)){
                            // Each box is held to at most one character by its watcher, so a
                            // length of 6 means every box has a digit.
                            val otp = binding.code1.text.toString() + binding.code2.text.toString() + binding.code3.text.toString() + binding.code4.text.toString() + binding.code5.text.toString() + binding.code6.text.toString()
                            if(otp.length != 6){
                                MsgDia.newInstance().setContent(getString(R.string.forget_p2_otpNofill)).show(childFragmentManager)
                                return
                            }else {
                                // otpSId comes from the last successful OTP response; it is sent
                                // with the joined code, the ID and the phone.
                                healthAuthViewModel.auth(otpSId!!, otp, binding.edittextId.text.toString(), binding.edittextPhone.text.toString())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
                                    .subscribeBy(
                                        onError = {
                                            LoadingDia.hideLoading(childFragmentManager)
                                            MsgDia.newInstance().setContent(it.message).show(childFragmentManager)
                                        }, onSuccess = {
                                            LoadingDia.hideLoading(childFragmentManager)
                                            onAuthSuccess(binding.edittextId.text.toString())
                                            dismiss()
                                        }
                                    ).addTo(requestCompositeDisposable)
                                return
                            }
                        }else{
                            MsgDia.newInstance().setContent("身分證輸入不正確，請重新輸入").show(childFragmentManager)
                            return
                        }
                    }
                }
                MsgDia.newInstance().setContent("帳號輸入不正確，請重新輸入").show(childFragmentManager)
                return
            }
            R.id.imageview_close -> {
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val dia = dialog
        if (dia != null) {
            // The window wraps its content, is centred horizontally at the top, and dims what is
            // behind it by half.
            dia.window!!.setGravity(Gravity.TOP or Gravity.CENTER)
            dia.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val attributes = dia.window?.attributes
            attributes?.dimAmount = 0.5f
            dia.window?.setAttributes(attributes)
            // Back presses and outside touches do not close the dialog; only the close icon or a
            // successful auth dismisses it.
            dia.setCancelable(false)
            val layoutParams = dia.window!!.attributes
            // Shifts the window down 200 pixels from the top gravity edge; setAttributes must be
            // called again for the offset to apply.
            layoutParams.y = 200
            dia.window?.setAttributes(layoutParams)
        }
    }

    override fun onResume() {
        super.onResume()
        // A new timer is subscribed on every resume and added to onResumeCompositeDisposable. Each
        // tick shows the remaining seconds, then decrements them. Starting from 30, the label
        // shows 30 down to 1 over 30 ticks, then switches back to plain text.
        Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    if(otpPretentSecond > 0){
                        binding.textviewSendOtp.text = "取得驗證碼($otpPretentSecond)"
                        otpPretentSecond--
                    }else{
                        binding.textviewSendOtp.text = "取得驗證碼"
                    }
                }
            ).addTo(onResumeCompositeDisposable)
    }

    override fun onDestroyView() {
        requestCompositeDisposable.clear()
        super.onDestroyView()
    }
}
