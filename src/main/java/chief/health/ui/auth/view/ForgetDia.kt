/*
 * Runs a two-page password reset dialog. Page p1 takes an account, either a mobile number or an
 * email address. It asks ForgetViewModel whether that user exists and then requests a one-time
 * code. Page p2 takes the six-digit code and a new password and calls resetPassword. The id
 * returned by getOTP is kept in otpSId and the reset call needs it, so p2 is shown only after a
 * successful send. A once-a-second ticker started in onResume counts otpPretentSecond down on the
 * resend button, while requests run on the io scheduler and update views on the main thread behind
 * a loading dialog.
 */
package chief.health.ui.auth.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import chief.health.R
import chief.health.databinding.DiaForgetBinding
import chief.health.extension.enableFilter
import chief.health.extension.isSecretMode
import chief.health.extension.toNormalMode
import chief.health.extension.toSecretMode
import chief.health.ui.auth.viewmodel.ForgetViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Full-screen dialog that is its own click listener; onClick dispatches on view id for back, send,
 * resend and reset.
 */
class ForgetDia(override var TAG:String = javaClass.name):BaseFullDia(), View.OnClickListener{

    private lateinit var binding: DiaForgetBinding
    /**
     * Id returned by getOTP on a successful send and passed to resetPassword; it is set in the
     * same success handler that makes page p2 visible.
     */
    private var otpSId: String? = null
    /**
     * Seconds left in the resend countdown: set to 30 after a successful send and to 0 when going
     * back to p1. At 0 the button shows its plain label.
     */
    private var otpPretentSecond = 0
    private val forgetViewModel: ForgetViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaForgetBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("AutoDispose")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Window設定
        val window: Window = requireActivity().window
        // Pans the activity window instead of resizing it, so the focused field stays visible
        // above the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // The dialog always opens on page p1 with every inline message hidden.
        binding.p1.visibility = View.VISIBLE
        binding.p2.visibility = View.GONE

        binding.nav.pageTitle.text = resources.getString(R.string.forget_p1_pageTitle);

        binding.AcctMsg.visibility = View.GONE
        binding.pwdMsg.visibility = View.GONE
        binding.otpMsg.visibility = View.GONE

        binding.resetPwd.setOnClickListener(this)

        // Each code box keeps only its last typed digit and moves focus to the next box
        binding.code1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Typing into a filled box gives two characters, so resetting the text to the last
                // one fires this watcher again with length 1, which then moves focus. Example: the
                // box holds 3 and the user types 7, giving 37. setText(7) runs, and the re-entry
                // sees 7 and focuses code2. Emptying a box leaves focus where it is.
                if(s.length > 1){
                    binding.code1.setText(s[s.length - 1].toString())
                }
                else if (s.length == 1) {
                    binding.code2.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        // Same pattern as code1: each box keeps one character and hands focus to the next box.
        binding.code2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if(s.length > 1){
                    binding.code2.setText(s[s.length - 1].toString())
                }
                else if (s.length == 1) {
                    binding.code3.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })


        binding.code3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if(s.length > 1){
                    binding.code3.setText(s[s.length - 1].toString())
                }
                else if (s.length == 1) {
                    binding.code4.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })


        binding.code4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if(s.length > 1){
                    binding.code4.setText(s[s.length - 1].toString())
                }
                else if (s.length == 1) {
                    binding.code5.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })


        binding.code5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if(s.length > 1){
                    binding.code5.setText(s[s.length - 1].toString())
                }
                else if (s.length == 1) {
                    binding.code6.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })


        binding.code6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if(s.length > 1){
                    binding.code6.setText(s[s.length - 1].toString())
                }
                else if (s.length == 1) {
                    // The last box passes focus to the new-password field instead of another code
                    // box.
                    binding.pwd.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        binding.p2.visibility = View.GONE

        binding.nav.back.setOnClickListener(this)
        binding.sendConfim.setOnClickListener(this)
        binding.reSendConfim.setOnClickListener(this)

        // The account field starts masked with the closed-eye icon. The eye click below keeps the
        // icon and the masking mode in step.
        binding.imageviewAcctEye.setImageResource(R.drawable.eye_off)
        binding.acct.enableFilter()
        binding.acct.toSecretMode()

        binding.imageviewAcctEye.setOnClickListener {
            if (binding.acct.isSecretMode()) {
                binding.imageviewAcctEye.setImageResource(R.drawable.eye_on)
                binding.acct.toNormalMode()
            } else {
                binding.imageviewAcctEye.setImageResource(R.drawable.eye_off)
                binding.acct.toSecretMode()
            }
        }
    }

    override fun themeSet() {
        super.themeSet()
        val view = view

        // requireNotNull is inline, so the return in its lambda leaves themeSet when the view is
        // null instead of throwing; styling is simply skipped.
        requireNotNull(view) {
            return
        }
        // These buttons are looked up by id in the inflated view rather than through the binding.
        val resetPwd = view.findViewById<TextView>(R.id.resetPwd)
        val sendConfim = view.findViewById<TextView>(R.id.sendConfim)

        resetPwd.setBackgroundResource(R.drawable.btn_main)
        resetPwd.setTextColor(Color.rgb(255, 255, 255))
        sendConfim.setBackgroundResource(R.drawable.btn_main)
        sendConfim.setTextColor(Color.rgb(255, 255, 255))
    }

    @SuppressLint("SetTextI18n", "AutoDispose")
    override fun onResume() {
        super.onResume()
        // Ticks every second on the main thread, showing the remaining seconds and then
        // decrementing them. After a send, the label reads (30), (29) and so on down to (1), then
        // returns to the plain label once the counter reaches 0. The subscription is added to
        // onResumeCompositeDisposable from the base class.
        Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribeBy {
                if(otpPretentSecond > 0){
                    binding.reSendConfim.text = "${getString(R.string.register_sendOtp)}(${otpPretentSecond})"
                    otpPretentSecond--
                }
                else{
                    binding.reSendConfim.text = getString(R.string.register_sendOtp)
                }
            }
            .addTo(onResumeCompositeDisposable)
    }

    @SuppressLint("AutoDispose")
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> {
                // Back on p1 closes the dialog. On p2 it stops the countdown and returns to p1,
                // keeping the entered account and otpSId.
                if(binding.p1.visibility == View.VISIBLE){
                    dismiss()
                }
                else{
                    otpPretentSecond = 0
                    binding.p1.visibility = View.VISIBLE
                    binding.p2.visibility = View.GONE
                    binding.nav.pageTitle.text = resources.getString(R.string.forget_p1_pageTitle)
                }
            }

            // Send and resend share one path, so a resend repeats the existence check and replaces
            // otpSId with the new id.
            R.id.sendConfim, R.id.reSendConfim -> {
                if (v.id == R.id.reSendConfim && otpPretentSecond > 0) {
                    return
                }
                if (binding.acct.text.isEmpty()) {
                    MsgDia.newInstance().setContent(getString(R.string.forget_p1_inputError)).show(childFragmentManager)
                    return
                }

                // Accepts either a 10-digit number starting with 09, such as 0912345678, or an
                // email address of at most 40 characters. 0812345678 or an 11-digit number fails
                // both checks and shows the account error message.
                if (!((binding.acct.text.length == 10 && (binding.acct.text.toString().startsWith("09") && TextUtils.isDigitsOnly(binding.acct.text)))
                            || (binding.acct.text.length <= 40 && (!TextUtils.isEmpty(binding.acct.text) && Patterns.EMAIL_ADDRESS.matcher(binding.acct.text).matches())))){
                    MsgDia.newInstance().setContent("帳號輸入不正確，請重新輸入").show(childFragmentManager)
                    return
                }

                binding.otpMsg.visibility = View.GONE
                binding.AcctMsg.visibility = View.GONE

                // getOTP runs only after userExists succeeds. An error from either step goes to
                // onError, which hides the loading dialog and shows that error's message.
                forgetViewModel.userExists(binding.acct.text.toString())
                    .flatMap {
                        forgetViewModel.getOTP(binding.acct.text.toString())
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        // Runs when the click subscribes, on the main thread, before the io work
                        // starts, so the loading dialog is up for the whole request.
                        LoadingDia.showLoading(childFragmentManager)
                    }
                    .subscribeBy(
                        onSuccess = {
                            otpSId = it
                            LoadingDia.hideLoading(childFragmentManager)
                            MsgDia.newInstance().setContent("驗證碼已寄出").show(childFragmentManager)
                            binding.p1.visibility = View.GONE
                            binding.p2.visibility = View.VISIBLE
                            binding.nav.pageTitle.text = resources.getString(R.string.forget_p2_pageTitle)
                            otpPretentSecond = 30
                        },

                        onError = {
                            LoadingDia.hideLoading(childFragmentManager)
                            MsgDia.newInstance().setContent("${it.message}").show(childFragmentManager)
                        }
                    )
                    .addTo(onCreateCompositeDisposable)
            }

            R.id.resetPwd -> {
                binding.otpMsg.visibility = View.GONE
                binding.pwdMsg.visibility = View.GONE
                // Each box holds at most one character, so the joined code reaches length 6 only
                // when all six boxes are filled.
                val otp = "${binding.code1.text}${binding.code2.text}${binding.code3.text}${binding.code4.text}${binding.code5.text}${binding.code6.text}"

                if (otp.length != 6) {
                    MsgDia.newInstance().setContent(getString(R.string.forget_p2_otpNofill)).show(childFragmentManager)
                    return
                }

                // Both password fields must be non-empty and identical before the length rule is
                // checked.
                if ((binding.pwd.text.isEmpty())
                    || (binding.pwd2.text.isEmpty() || binding.pwd.text.toString() != binding.pwd2.text.toString())) {
                    MsgDia.newInstance().setContent(getString(R.string.forget_p2_pwdError)).show(childFragmentManager)
                    return
                }

                // Bounds are inclusive: 6 and 12 characters pass, while 5 or 13 fail with the
                // registration password message.
                if (binding.pwd.text.length !in 6..12) {
                    MsgDia.newInstance().setContent(getString(R.string.register_pwdError)).show(childFragmentManager)
                    return
                }

                // Sends the stored otpSId with the code, the account from the p1 field and both
                // passwords. The account field is left unchanged while p2 is shown.
                forgetViewModel.resetPassword(otpSId!!,otp,binding.acct.text.toString(),binding.pwd.text.toString(),binding.pwd2.text.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        LoadingDia.showLoading(childFragmentManager)
                    }
                    .subscribeBy(
                        onSuccess = {
                            LoadingDia.hideLoading(childFragmentManager)
                            MsgDia.newInstance().setContent("修改成功").setOnConfirm {
                                // Confirming the success message also dismisses the whole reset
                                // dialog.
                                this@ForgetDia.dismiss()
                            }.show(childFragmentManager)
                        },

                        onError = {
                            LoadingDia.hideLoading(childFragmentManager)
                            var errorMsg = "${it.message}"
                            if(errorMsg.contains("bad opt")){
                                // A server message containing "bad opt" is replaced with the
                                // localized wrong-code text; any other message is shown as
                                // received.
                                errorMsg = "驗證碼錯誤"
                            }
                            MsgDia.newInstance().setContent(errorMsg).show(childFragmentManager)
                        }
                    )
                    .addTo(onCreateCompositeDisposable)
            }
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        fun newInstance() : ForgetDia{
            // Returns a fresh dialog using the default TAG.
            return ForgetDia()
        }
    }
}
