/*
 * Full-screen login dialog that gathers credentials from several sources and funnels each of them
 * into requestLogin with an account type. The sources are typed account and password, a biometric
 * unlock of stored credentials, registration, LINE, Google, Facebook, and the Emome and guider
 * dialogs. requestLogin sends the request through LoginViewModel and hands the result pair to
 * handleLoginResult. For an unknown account, handleLoginResult offers registration; otherwise it
 * runs a chain of preference writes and server syncs and then calls the success callback. Callers
 * must set the success and back-press callbacks with the chained setters before the user can
 * finish or back out. Whether the biometric tab is shown is re-checked on every resume.
 */
package chief.health.ui.auth.view

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import chief.health.R
import chief.health.databinding.DiaLoginBinding
import chief.health.extension.enableFilter
import chief.health.extension.isSecretMode
import chief.health.extension.toNormalMode
import chief.health.extension.toSecretMode
import chief.health.manager.FbManager
import chief.health.manager.GoogleManager
import chief.health.manager.LineManager
import chief.health.ui.auth.data.AcctData
import chief.health.ui.auth.data.LoginRequestPara
import chief.health.ui.auth.data.RegisterMemberData
import chief.health.ui.auth.data.RememberAcData
import chief.health.ui.auth.viewmodel.LoginViewModel
import chief.health.ui.auth.viewmodel.MemberViewModel
import chief.health.ui.auth.viewmodel.SyncViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.member.account.view.BindPhoneDia
import chief.health.ui.member.account.viewmodel.BindPhoneViewModel
import chief.health.ui.member.point.viewmodel.PointViewModel
import com.google.android.material.tabs.TabLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

/**
 * The TAG default is the runtime class name. Reusable UI helpers such as preferManager and
 * onCreateCompositeDisposable come from BaseFullDia.
 */
class LoginDia(override var TAG: String = javaClass.name) : BaseFullDia() {

    companion object {
        /**
         * Takes no parameters and attaches an empty arguments Bundle. The result is configured
         * afterwards through the chained setters rather than through arguments.
         */
        fun newInstance(): LoginDia {
            val args: Bundle = Bundle()
            val fragment = LoginDia()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var binding: DiaLoginBinding

    private lateinit var onLoginSuccess: () -> Unit
    /**
     * Returns this so it can be chained after newInstance. The callback must be set before any
     * login completes, because every successful path in handleLoginResult ends by invoking it.
     */
    fun setOnLoginSuccess(function: () -> Unit): LoginDia {
        onLoginSuccess = function
        return this
    }

    private lateinit var onBackPress: () ->Unit
    /**
     * Must be called before the user can press back, because the dialog's onBackPressed invokes
     * this lateinit callback directly.
     */
    fun setOnBackPress(function: () -> Unit): LoginDia {
        onBackPress = function
        return this
    }

    /**
     * ownerProducer = { this } scopes each of these Koin view models to this dialog rather than to
     * the hosting activity.
     */
    private val loginViewModel: LoginViewModel by viewModel(
        ownerProducer = { this }
    )


    private val memberViewModel: MemberViewModel by viewModel(
        ownerProducer = { this }
    )
    internal val pointViewModel: PointViewModel by viewModel(
        ownerProducer = { this }
    )

    private val syncViewModel: SyncViewModel by viewModel(
        ownerProducer = { this }
    )

    internal val bindPhoneViewModel: BindPhoneViewModel by viewModel(
        ownerProducer = { this }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates without a parent; the root view is returned to the dialog framework, which
        // attaches it.
        binding = DiaLoginBinding.inflate(inflater, null, false)
        return binding.getRoot()
    }

    /**
     * These managers are built when the fragment object is constructed, before any view exists.
     * They are launched later from the click listeners.
     */
    private val googleManager = GoogleManager(this, this)
    private val fbManager: FbManager = FbManager()
    private val lineManager = LineManager(this, this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Block screenshots, except on Xiaomi devices
        if (!(Build.MANUFACTURER.lowercase(Locale.getDefault())).contains("xiaomi") && !(Build.BRAND.lowercase(
                Locale.getDefault()
            )).contains("xiaomi")
        ) {
            dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }
        binding.loginBg.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.bg_login))
        binding.textviewForget.setOnClickListener {
            val dia: ForgetDia = ForgetDia.Companion.newInstance()
            dia.show(childFragmentManager)
        }

        binding.imageviewLogo.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.health))
        // The selected state of imageviewRememberStatus acts as the remember-me flag read in
        // handleLoginResult. The icon_ok bitmap is shown only while that flag is selected.
        binding.remember.setOnClickListener {
            if (binding.imageviewRememberStatus.isSelected) {
                binding.imageviewRememberStatus.setSelected(false)
                binding.imageviewRememberStatus.setImageBitmap(null)
            } else {
                binding.imageviewRememberStatus.setSelected(true)
                binding.imageviewRememberStatus.setImageBitmap(
                    Common.getBitmapBySource(
                        requireContext(),
                        R.drawable.icon_ok
                    )
                )
            }
        }
        // If tab 0 is already selected, select() triggers onTabReselected, which does nothing, so
        // the visible area does not change.
        binding.showAcArea.setOnClickListener {
            binding.tabLayout.getTabAt(0)?.select()
        }
        binding.faceId.setOnClickListener {
            val biometricManager = BiometricManager.from(requireContext())
            // Only BIOMETRIC_WEAK capability is checked here. Stored credentials are used only
            // after a successful prompt.
            when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
                BiometricManager.BIOMETRIC_SUCCESS -> {
                    // Because device credentials are disallowed, the biometric library requires a
                    // non-empty negative button text, or build() throws.
                    val promptInfo = BiometricPrompt.PromptInfo.Builder()
                        .setTitle("Biometric login for my app")
                        .setSubtitle("請將手指放在指紋感應器上")
                        .setDeviceCredentialAllowed(false)
                        .setNegativeButtonText("取消")
                        .build()
                    // The callback runs on the main executor, so requestLogin starts on the main
                    // thread. Only success is overridden, so failures and cancellation leave the
                    // dialog unchanged.
                    val biometricPrompt = BiometricPrompt(
                        requireActivity(),
                        ContextCompat.getMainExecutor(requireContext()),
                        object : BiometricPrompt.AuthenticationCallback() {
                            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                                super.onAuthenticationSucceeded(result)
                                // If no biometric JSON has been stored yet, nothing happens. The
                                // stored value is written by handleLoginResult after each
                                // successful login.
                                preferManager.getBiometrixJson()?.let {
                                    val rememberAc = RememberAcData.encryptAcPJsonToObj(it)
                                    requestLogin(rememberAc.ac, rememberAc.pwd, rememberAc.type)
                                }
                            }
                        }
                    )

// Displays the "log in" prompt.
                    biometricPrompt.authenticate(promptInfo)
                }


                // No hardware, hardware unavailable and any other unexpected status all show the
                // same message. Only the none-enrolled case asks the user to set up biometrics.
                BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                    MsgDia.newInstance().setContent("裝置不支援").show(childFragmentManager)
                }

                BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                    MsgDia.newInstance().setContent("裝置不支援").show(childFragmentManager)

                }

                BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                    MsgDia.newInstance().setContent("請先設定生物辨識").show(childFragmentManager)


                }
                else -> {
                    MsgDia.newInstance().setContent("裝置不支援").show(childFragmentManager)
                }


            }
        }
        binding.tabLayout.tabMode = TabLayout.MODE_FIXED
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("帳號密碼"))
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("指紋/臉部"))
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tab is identified by its label text. Renaming the first tab in addTab
                // without changing this literal would route every selection to the biometric area.
                if ("${tab.text}" == "帳號密碼") {
                    binding.acArea.visibility = View.VISIBLE
                    binding.relaytivelayoutBioArea.visibility = View.GONE
                } else {
                    binding.acArea.visibility = View.GONE
                    binding.relaytivelayoutBioArea.visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // On success, the Emome dialog returns a user id and password, which are logged in as
        // ACCTYPE_HAMI.
        binding.buttonHamiLogin.setOnClickListener {
            val dia: EmomeLoginDia =
                EmomeLoginDia.newInstance().setOnIsForBind(false).setOnSuccess { userId, pwd ->
                    requestLogin(userId, pwd, AcctData.ACCTYPE_HAMI)
                }
            dia.show(childFragmentManager)
        }
        binding.imagewviewGuider.setOnClickListener {
            // The guider token is passed in the password slot of requestLogin.
            val dia: GuiderLoginDia = GuiderLoginDia.newInstance().setOnGetUserId { guiderId, token ->
                requestLogin(guiderId, token, AcctData.ACCTYPE_GUIDER)
            }
            dia.show(childFragmentManager)
        }
        binding.register.setOnClickListener {
            // A successful registration logs in at once with the new account, password and type.
            val dia: RegisterDia = RegisterDia.Companion.newInstance().setOnSuccess { acct, pwd, acctType ->
                requestLogin(acct, pwd, acctType)
            }
            dia.show(childFragmentManager)
        }
        binding.textviewLogin.setOnClickListener {
            if (binding.edittextAcct.length() == 0) {
                MsgDia.newInstance().setContent("請填寫帳號").show(childFragmentManager)
                return@setOnClickListener
            }


            // A 10-character account without "@" must be a phone number. "0912345678" passes,
            // while "0812345678" or "09123a5678" shows the error. Other accounts must be at most
            // 40 characters and match the e-mail pattern. A 10-character string containing "@"
            // takes the e-mail branch.
            if (binding.edittextAcct.text.length == 10 && !binding.edittextAcct.text.contains("@")) {
                var errorAc = false

                if (binding.edittextAcct.text.toString().startsWith("09") && TextUtils.isDigitsOnly(
                        binding.edittextAcct.text.toString()
                    )
                ) {
                    errorAc = false

                } else {
                    errorAc = true
                }
                if (errorAc) {
                    MsgDia.newInstance().setContent("帳號輸入不正確，請重新輸入").show(childFragmentManager)
                    return@setOnClickListener
                }

            } else if (binding.edittextAcct.text.length <= 40 && !TextUtils.isEmpty(binding.edittextAcct.text) && Patterns.EMAIL_ADDRESS.matcher(
                    binding.edittextAcct.text

                ).matches()
            ) {

            } else {
                MsgDia.newInstance().setContent("帳號輸入不正確，請重新輸入").show(childFragmentManager)
                return@setOnClickListener
            }

            if (binding.edittextPwd.length() == 0) {
                MsgDia.newInstance().setContent("請填寫密碼").show(childFragmentManager)
                return@setOnClickListener
            }
            // Passwords must be 6 to 12 characters long inclusive. For example, 5 or 13 characters
            // show register_pwdError.
            if (binding.edittextPwd.text.length < 6 || binding.edittextPwd.text.length > 12) {
                MsgDia.newInstance().setContent(getString(R.string.register_pwdError)).show(childFragmentManager)
                return@setOnClickListener
            }
            // The account type is chosen by "@" alone. Validation above has already ensured that
            // such a string is an e-mail address and that anything else is a 09-prefixed, 10-digit
            // number.
            requestLogin(
                binding.edittextAcct.text.toString(),
                binding.edittextPwd.text.toString(),
                if (binding.edittextAcct.text.contains("@")) {
                    AcctData.ACCTYPE_EMAIL
                } else {
                    AcctData.ACCTYPE_PHONE
                }
            )
        }

        binding.imagewviewLine.setOnClickListener {
            // Each provider emits a pair of identifier and secret, which is switched back to the
            // main thread before the login is requested.
            lineManager.launch(requireContext()).observeOn(AndroidSchedulers.mainThread()).subscribeBy {
                requestLogin(
                    it.first, it.second, AcctData.ACCTYPE_LINE
                )
            }
        }

        binding.imagewviewGoogle.setOnClickListener {

            googleManager.launch(requireContext()).observeOn(AndroidSchedulers.mainThread()).subscribeBy {
                requestLogin(
                    it.first, it.second, AcctData.ACCTYPE_GOOGLE
                )
            }
        }
        binding.imagewviewFb.setOnClickListener {
            fbManager.launch(this).observeOn(AndroidSchedulers.mainThread()).subscribeBy {
                requestLogin(
                    it.first, it.second, AcctData.ACCTYPE_FB
                )
            }
        }

        // Prefills both fields only when a remembered pair exists. handleLoginResult updates that
        // pair after every successful e-mail or phone login.
        val remberAccPwd = preferManager.getRemberAccPwd()
        if (remberAccPwd != null) {
            binding.edittextAcct.setText(remberAccPwd.first)
            binding.edittextPwd.setText(remberAccPwd.second)
        }

        // Both fields start masked with the eye_off icon. Each eye icon toggles its own field,
        // showing eye_on while the text is visible.
        binding.edittextAcct.enableFilter()
        binding.imageviewAcctEye.setImageResource(R.drawable.eye_off)
        binding.edittextAcct.toSecretMode()
        binding.imageviewAcctEye.setOnClickListener {
            if (binding.edittextAcct.isSecretMode()) {
                binding.imageviewAcctEye.setImageResource(R.drawable.eye_on)
                binding.edittextAcct.toNormalMode()
            } else {
                binding.imageviewAcctEye.setImageResource(R.drawable.eye_off)
                binding.edittextAcct.toSecretMode()
            }
        }


        binding.edittextPwd.enableFilter()
        binding.imageviewPwdEye.setImageResource(R.drawable.eye_off)
        binding.edittextPwd.toSecretMode()
        binding.imageviewPwdEye.setOnClickListener {
            if (binding.edittextPwd.isSecretMode()) {
                binding.imageviewPwdEye.setImageResource(R.drawable.eye_on)
                binding.edittextPwd.toNormalMode()
            } else {
                binding.imageviewPwdEye.setImageResource(R.drawable.eye_off)
                binding.edittextPwd.toSecretMode()
            }
        }

        // When a stored help-login value is present, login starts automatically as soon as the
        // view is created, without any user input.
        preferManager.getHelpLoginEncryptAc()?.let {
            val rememberAc = RememberAcData.encryptAcPJsonToObj(it)
            requestLogin(rememberAc.ac, rememberAc.pwd, rememberAc.type)
        }

    }

    override fun onResume() {
        super.onResume()
        // Re-running the check on resume picks up biometric enrollment or preference changes made
        // while the dialog was in the background.
        biometricFuncCheck()

    }

    /**
     * The tab bar is shown only when biometrics are usable or merely not enrolled and the
     * biometric preference is on. When the tab bar is hidden, the user cannot switch to the
     * biometric area from it.
     */
    fun biometricFuncCheck() {
        val biometricManager = BiometricManager.from(requireContext())
        when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
            BiometricManager.BIOMETRIC_SUCCESS, BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                if (preferManager.isBiometrixIsOn()) {
                    binding.tabLayout.visibility = View.VISIBLE
                } else {
                    binding.tabLayout.visibility = View.GONE
                }
            }

            else -> {
                binding.tabLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Receives the login request and a flag whose true value means the account is not registered.
     * That flag decides between offering registration and completing the login.
     */
    fun handleLoginResult(it: Pair<LoginRequestPara, Boolean>) {
        val notReg = it.second
        val para = it.first
        // Social logins (anything other than e-mail = 2 or phone = 3)
        val needBind = (para.login_by != AcctData.ACCTYPE_PHONE && para.login_by != AcctData.ACCTYPE_EMAIL)

        // For social accounts, RegisterMemberData.generate seeds a prefilled RegisterDia; if it
        // returns null, confirming does nothing. For e-mail or phone accounts, confirming
        // simulates a tap on the register button.
        if (notReg) {
            if (needBind) {
                MsgDia.newInstance().setContent("帳號未創建 \n是否用此社交帳號創建新帳號").setOnConfirm {
                    val r = RegisterMemberData.generate(para.username, para.password, para.login_by)
                    if (r != null) {
                        RegisterDia.newInstance().setRegisterMemberData(r).setOnSuccess { acct, pwd, acctType ->
                            requestLogin(acct, pwd, acctType)
                        }.show(childFragmentManager)
                    }

                }.setHasCancel(true).show(childFragmentManager)
            } else {
                MsgDia.newInstance().setContent("此帳號未註冊").setOnConfirm {
                    binding.register.performClick()
                }.setHasCancel(true).show(childFragmentManager)
            }

        } else {
            // Only typed e-mail or phone credentials are remembered, and only while the
            // remember-me icon is selected.
            if (para.login_by == AcctData.ACCTYPE_EMAIL || para.login_by == AcctData.ACCTYPE_PHONE) {
                if (binding.imageviewRememberStatus.isSelected) {
                    preferManager.setRemberAccPwd(para.username, para.password).subscribe()
                } else {
                    preferManager.setRemberAccPwd("", "").subscribe()
                }
            }
            val rememberAc = RememberAcData(para.login_by, para.username, para.password)

            // The steps are sequential and each depends on the previous one succeeding. In order:
            // store credentials, fetch and save member info, add the daily point, sync the
            // registration id, then update the app on the server. An error at any step skips the
            // rest, shows its message, and onLoginSuccess is not called.
            preferManager.setBiometrixJson(rememberAc.toEncryptAcPJsonString()).flatMap {
                preferManager.setHelpLoginAc(rememberAc.toEncryptAcPJsonString())
            }.flatMap {
                memberViewModel.getMemberInfo(true)
            }.flatMap {
                preferManager.setMemberData(it)
            }.flatMap {

                // The daily-login flag is stored before the point is requested, so a failure of
                // addDailyLogin stops the chain with the flag already set.
                if (preferManager.isNeedAddDailyPoint()) {
                    preferManager.setHasAddPointDailyLogin().flatMap {
                        pointViewModel.addDailyLogin()
                    }
                } else {
                    Single.just(true)
                }

            }.flatMap {

                // The "Y" registration flag is cleared only after the server call succeeds, so a
                // failure leaves it pending for the next login.
                if (preferManager.needUpdateRegIdYToServer()) {
                    syncViewModel.sendRegAtFirstOpenApp(preferManager.getRegId()!!, "Y").flatMap {

                        preferManager.setNeedUpdateRegIdYToServer(false)
                    }
                } else {
                    Single.just(true)
                }


            }.flatMap {
                Single.just(true)
            }.flatMap {
                // The value emitted by updateAppToServer is saved as the new registration id and
                // becomes the chain's result.
                syncViewModel.updateAppToServer(requireActivity())
            }.flatMap { regId ->
                preferManager.setRegId(regId)
                Single.just(regId)
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
                LoadingDia.showLoading(childFragmentManager)
            }.subscribeBy(onError = {
                LoadingDia.hideLoading(childFragmentManager)
                MsgDia.newInstance().setContent(it.message).show(childFragmentManager)

            }, onSuccess = {
                LoadingDia.hideLoading(childFragmentManager)
                preferManager.getBindPhoneWhenReg()?.let { bindData ->
                    preferManager.removeBindPhoneWhenReg().flatMap {
                        // The pending bind data is removed before binding, so it is not retried.
                        // Whether binding succeeds or fails, the user still ends at
                        // onLoginSuccess; on failure, this happens after dismissing the error
                        // message.
                        bindPhoneViewModel.bindMobile(bindData)
                    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            LoadingDia.showLoading(childFragmentManager)
                        }.doFinally {
                            LoadingDia.hideLoading(childFragmentManager)
                        }.subscribeBy(onError = {
                            MsgDia.newInstance().setContent(it.message).setOnConfirm {
                                onLoginSuccess()
                            }.show(childFragmentManager)
                        }, onSuccess = {
                            onLoginSuccess()
                        }).addTo(onCreateCompositeDisposable)

                } ?: run {
                    // A member who has bound a mobile number or registered with a phone number
                    // finishes at once. Everyone else sees BindPhoneDia, where both binding and
                    // skipping lead to onLoginSuccess.
                    if (preferManager.getMemberData()!!.isBoundMobile || preferManager.getMemberData()!!.isRegWithPhone) {
                        onLoginSuccess()
                    } else {
                        BindPhoneDia.newInstance().setHasPass(true).setOnSuccess {
                            onLoginSuccess()
                        }.setOnPass {
                            onLoginSuccess()
                        }.show(childFragmentManager)
                    }
                }

            }).addTo(onCreateCompositeDisposable)
        }
    }


    /**
     * This is the single entry point for every login source. The request runs on the io scheduler,
     * the loading dialog wraps it, and errors are shown as a message with the message text as-is.
     */
    fun requestLogin(acc: String, pw: String, login_by: Int) {
        loginViewModel.sendLoginRequest(
            requireContext(),
            LoginRequestPara(
                login_by,
                acc,
                pw
            )
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
            LoadingDia.showLoading(childFragmentManager)
        }.subscribeBy(onError = {
            LoadingDia.hideLoading(childFragmentManager)
            MsgDia.newInstance().setContent("" + (it.message)).show(childFragmentManager)
        }, onSuccess = {
            LoadingDia.hideLoading(childFragmentManager)
            handleLoginResult(it)

        }).addTo(onCreateCompositeDisposable)
    }

    /**
     * Back presses go only to onBackPress, without calling super, so the dialog is neither
     * cancelled nor dismissed unless that callback does it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), getTheme()) {
            override fun onBackPressed() {
                onBackPress.invoke()
            }
        }
    }

}
