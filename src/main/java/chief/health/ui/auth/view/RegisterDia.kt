/*
 * First sign-up page: the account (an e-mail, or a 09 mobile number), the password twice and the
 * one-time code sent to the account. Next builds the registration data and opens RegisterFillDia
 * for the rest; once the account is created RegisterSuccessDia shows, and "start using" hands
 * account, password and type to onSuccess. Given data (sign-up with a social account) goes
 * straight to RegisterFillDia.
 */
package chief.health.ui.auth.view

import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.R
import chief.health.databinding.DiaRegisterBinding
import chief.health.ui.auth.data.AcctData
import chief.health.ui.auth.data.RegisterMemberData
import chief.health.ui.auth.viewmodel.RegisterViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Callers chain setOnSuccess and setRegisterMemberData before show, because onViewCreated reads
 * registerData once when the view is created.
 */
class RegisterDia(override var TAG: String = javaClass.name) : BaseFullDia() {
    private lateinit var binding: DiaRegisterBinding
    private val registerViewModel by viewModel<RegisterViewModel>()
    /**
     * When set, this page's form is skipped and the fill page opens at once.
     */
    private var registerData: RegisterMemberData? = null
    /** Id of the code sent to the account, and the account it went to. */
    private var otpSId: String? = null
    /**
     * Kept so Next can reject a code that was sent to a different account than the one now typed.
     */
    private var otpAcct = ""
    private var onSuccess: (acct: String, pwd: String, acctType: Int) -> Unit = { _, _, _ -> }

    companion object {
        fun newInstance() = RegisterDia()
    }

    fun setOnSuccess(onSuccess: (acct: String, pwd: String, acctType: Int) -> Unit): RegisterDia {
        this.onSuccess = onSuccess
        return this
    }

    fun setRegisterMemberData(data: RegisterMemberData): RegisterDia {
        registerData = data
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaRegisterBinding.inflate(inflater, null, false)
        return binding.root
    }

    /** 2 for an e-mail, 3 for a 09 mobile number, null for anything else. */
    private fun acctType(acct: String) = when {
        // The phone test runs first: "0912345678" is a phone; "912345678" fails the length and
        // then fails the e-mail test, giving null.
        acct.length == 10 && acct.startsWith("09") && TextUtils.isDigitsOnly(acct) -> AcctData.ACCTYPE_PHONE
        // E-mails are limited to 40 characters and must match Android's standard address pattern.
        acct.length <= 40 && Patterns.EMAIL_ADDRESS.matcher(acct).matches() -> AcctData.ACCTYPE_EMAIL
        else -> null
    }

    private fun msg(content: String) = MsgDia.newInstance().setContent(content).show(childFragmentManager)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.pageTitle.text = "註冊"
        binding.nav.back.setOnClickListener { dismiss() }
        // Given data opens the fill page straight away, on top of this page.
        registerData?.let { toFill(it) }

        // While the countdown runs, the button reads the send label plus "(30)", "(29)" and so on;
        // at 0 the plain label returns.
        registerViewModel.get_counter().observe(viewLifecycleOwner) { c ->
            binding.sendConfimOtp.text = getString(R.string.register_sendOtp) + if (c > 0) "($c)" else ""
        }
        binding.sendConfimOtp.setOnClickListener {
            // Taps are ignored while the counter is above zero; the value!! relies on the LiveData
            // starting at 0.
            if (registerViewModel.get_counter().value!! > 0) return@setOnClickListener
            val acct = binding.edittextAcct.text.toString()
            if (acctType(acct) == null) {
                msg("帳號輸入不正確，請重新輸入")
                return@setOnClickListener
            }
            // The loading dialog shows on subscribe and hides on both outcomes. On success the
            // counter is set to 30 before startCountdown, so the first tick shows 29, and the
            // error text is the exception's message as is.
            registerViewModel.getOTP(acct)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
                .subscribeBy(
                    onError = {
                        LoadingDia.hideLoading(childFragmentManager)
                        msg("${it.message}")
                    },
                    onSuccess = {
                        LoadingDia.hideLoading(childFragmentManager)
                        otpSId = it
                        otpAcct = acct
                        registerViewModel.get_counter().value = 30
                        registerViewModel.startCountdown()
                    }
                ).addTo(onCreateCompositeDisposable)
        }

        binding.next.setOnClickListener {
            val acct = binding.edittextAcct.text.toString()
            val pwd = binding.edittextPwd.text.toString()
            val type = acctType(acct)
            when {
                // The checks run in order, so only the first failing one shows its message.
                acct.isEmpty() -> msg("請填寫帳號")
                type == null -> msg("帳號輸入不正確，請重新輸入")
                // The password must be 6 to 12 characters, both ends included.
                pwd.length < 6 || pwd.length > 12 -> msg(getString(R.string.register_pwdError))
                pwd != binding.edittextPwd2.text.toString() -> msg(getString(R.string.forget_p2_pwdError))
                // A code must have been sent for exactly this account; changing the account after
                // sending means sending again.
                otpSId == null || otpAcct != acct -> msg("請寄送驗證碼")
                binding.edittextOtp.length() == 0 -> msg("請填寫驗證碼")
                else -> toFill(RegisterMemberData.generate(acct, pwd, type).apply {
                    // The code's id from getOTP and the typed code travel with the generated data
                    // to the fill page.
                    OtpSId = otpSId
                    OtpToken = binding.edittextOtp.text.toString()
                })
            }
        }
    }

    private fun toFill(data: RegisterMemberData) {
        // When the fill page succeeds, the success page opens; its callback reports account,
        // password and type to onSuccess and then closes this dialog.
        RegisterFillDia.newInstance().setRegisterMemberData(data).setOnSuccess { acct, pwd, acctType ->
            RegisterSuccessDia.newInstance().setCallback {
                onSuccess(acct, pwd, acctType)
                dismiss()
            }.show(childFragmentManager)
        }.show(childFragmentManager)
    }
}
