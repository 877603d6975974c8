/*
 * A full-screen dialog collects the remaining sign-up fields (nickname, gender, referral code and,
 * for account types other than 3, a phone number verified by a one-time code) and submits them
 * through RegisterViewModel. The RegisterMemberData passed in the arguments bundle is changed in
 * place by the gender toggle and the Next button before it is sent. Sending a code checks the
 * number with checkMobileBound, then calls getOTP, and keeps the result with the phone in
 * bindPhoneData. After registration the phone binding is stored in or removed from preferManager,
 * and the success callback receives the account, password and account type. Callers must create
 * the dialog with newInstance and set both the data and the callback before the view is created.
 */
package chief.health.ui.auth.view

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.R
import chief.health.databinding.DiaRegisterinfoBinding
import chief.health.ui.auth.data.AcctData
import chief.health.ui.auth.data.BindPhoneData
import chief.health.ui.auth.data.RegisterMemberData
import chief.health.ui.auth.viewmodel.RegisterViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.member.more.view.ShowTextDia
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

class RegisterFillDia(
    override var TAG: String = javaClass.name
) :BaseFullDia(){
    val registerViewModel by  viewModel<RegisterViewModel>()
    /**
     * Read from the arguments in onViewCreated, so any use before that throws.
     */
    private lateinit var registerData: RegisterMemberData
    /**
     * Stays null until a code request succeeds. Next later copies the typed code into it, and a
     * null value at submit time clears any stored phone binding.
     */
    var bindPhoneData:BindPhoneData?=null
    lateinit var binding: DiaRegisterinfoBinding
    /**
     * Writes into the existing arguments bundle under "data", so the dialog must already have
     * arguments, as newInstance provides. Returns this so calls can be chained.
     */
    fun setRegisterMemberData(data: RegisterMemberData): RegisterFillDia {
        requireArguments().putSerializable("data", data)
        return this
    }
    /**
     * If setOnSuccess was never called, a successful registration throws here because the property
     * is uninitialized.
     */
    private lateinit var onSuccess : (acct:String, pwd:String, acctType:Int) -> Unit
    fun setOnSuccess(onSuccess: (acct:String, pwd:String, acctType:Int) -> Unit): RegisterFillDia {
        this.onSuccess = onSuccess
        return this
    }

    companion object {
        /**
         * An empty Bundle is attached so that setRegisterMemberData can call requireArguments.
         */
        fun newInstance(): RegisterFillDia {
            val args = Bundle()
            val fragment = RegisterFillDia()
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DiaRegisterinfoBinding.inflate(inflater, null, false)
        return binding.root
    }

    /**
     * A sex value of 1 highlights male. Any other value, including 2, highlights female.
     */
    private fun genderRefresh(){
        if(registerData.Sex == 1) {
            binding.female.isSelected = false
            binding.male.isSelected = true
            binding.female.setBackgroundResource(R.drawable.circle_white)
            binding.male.setBackgroundResource(R.drawable.rect_bgpri_radius20)
        }
        else{
            binding.female.isSelected = true
            binding.male.isSelected = false
            binding.female.setBackgroundResource(R.drawable.rect_bgpri_radius20)
            binding.male.setBackgroundResource(R.drawable.circle_white)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerData = requireArguments().getSerializable("data") as RegisterMemberData

        binding.nav.back.setOnClickListener{dismiss()}
        binding.nav.pageTitle.setText("註冊")
        binding.genderSwitch.setOnClickListener {
            // The toggle maps 2 to 1 and every other value to 2, so an unset value of 0 becomes
            // female on the first tap.
            if(registerData.Sex == 2 ) registerData.Sex = 1
            else registerData.Sex = 2
            genderRefresh()
        }
        genderRefresh()


        binding.textviewPrivacy.setOnClickListener {
            ShowTextDia.newInstance().setType(1).show(childFragmentManager)
        }
        binding.textviewServicerule.setOnClickListener {
            ShowTextDia.newInstance().setType(2).show(childFragmentManager)
        }

        // The button label shows the remaining count while it is positive. For example, 12 gives
        // "寄送驗證碼(12)", and 0 shows the plain label.
        registerViewModel.get_counter().observe(viewLifecycleOwner) {c ->
            binding.sendConfimOtp.text = "寄送驗證碼" + if(c > 0 ) "(" + "${c}" + ")" else ""
        }


        binding.sendConfimOtp.setOnClickListener {
            // Taps are ignored while the countdown runs. The !! requires the counter LiveData to
            // already hold a value.
            if(registerViewModel.get_counter().value!! > 0) return@setOnClickListener
            // A number is accepted only if it has exactly 10 characters, starts with "09" and is
            // all digits, for example "0912345678".
            if(binding.edittextPhone.length()==10&&
                binding.edittextPhone.text.startsWith("09")&&
                TextUtils.isDigitsOnly(binding.edittextPhone.text)) {
                // The value from checkMobileBound feeds getOTP. An error from either step hides
                // the loader and shows its message. On success the counter is set to 30 and the
                // countdown starts.
                registerViewModel.checkMobileBound(binding.edittextPhone.text.toString())
                    .flatMap {
                        registerViewModel.getOTP(it)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
                    .subscribeBy(
                        onError = {
                            LoadingDia.hideLoading(childFragmentManager)
                            MsgDia.newInstance().setContent(it.message).show(childFragmentManager)
                        },
                        onSuccess = {
                            LoadingDia.hideLoading(childFragmentManager)
                            bindPhoneData = BindPhoneData(
                                binding.edittextPhone.text.toString(),
                                it
                            )
                            registerViewModel.get_counter().value = 30
                            registerViewModel.startCountdown()
                        }
                    ).addTo(onCreateCompositeDisposable)

            }
            else{
                MsgDia.newInstance().setContent("電話號碼輸入不正確，請重新輸入").show(childFragmentManager)
            }
        }

        // For account type 3 the phone and code fields are hidden, and Next skips every phone
        // check.
        if(registerData.AcctType == AcctData.ACCTYPE_PHONE ){
            binding.linearlayoutCode.visibility = View.GONE
            binding.edittextPhone.visibility = View.GONE
        }
        else{
            binding.linearlayoutCode.visibility = View.VISIBLE
            binding.edittextPhone.visibility = View.VISIBLE
        }

        // Checks run in order: nickname, agreement checkbox, then phone, code and a sent code. The
        // first check that fails shows its message and stops.
        binding.next.setOnClickListener {
            if(binding.callName.text.isEmpty()) {
                MsgDia.newInstance().setContent(getString(R.string.regB_plsFillCallName))
                    .show(childFragmentManager)
                return@setOnClickListener
            }
            if(!binding.checkboxAgree.isChecked)  {
                MsgDia.newInstance().setContent("請閱讀並同意服務條款與隱私權政策")
                    .show(childFragmentManager)
                return@setOnClickListener
            }

            // These fields are copied before the phone checks run, so registerData keeps them even
            // when a later check fails.
            registerData.Nickname = binding.callName.text.toString()
            registerData.regCode = binding.edittextRegcode.text.toString()

            if(registerData.AcctType != AcctData.ACCTYPE_PHONE){
                if(binding.edittextPhone.length() == 0){
                    MsgDia.newInstance().setContent("電話號碼輸入不正確，請重新輸入").show(childFragmentManager)
                    return@setOnClickListener
                }
                if(binding.edittextCode.length() == 0){
                    MsgDia.newInstance().setContent("請填寫驗證碼").show(childFragmentManager)
                    return@setOnClickListener
                }
                if(bindPhoneData == null){
                    MsgDia.newInstance().setContent("請寄送驗證碼").show(childFragmentManager)
                    return@setOnClickListener
                }
                // The typed code is attached as optToken to the phone and the result returned when
                // the code was sent.
                bindPhoneData!!.optToken = binding.edittextCode.text.toString()
            }

            registerViewModel.reg(registerData)
                .flatMap {
                   // Whether a binding exists decides which preference step follows a successful
                   // reg. The callback then gets the account and password held in registerData.
                   if(bindPhoneData == null) preferManager.removeBindPhoneWhenReg()
                   else preferManager.setBindPhoneWhenReg(bindPhoneData!!)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
                .subscribeBy(
                    onError = {
                        LoadingDia.hideLoading(childFragmentManager)
                        MsgDia.newInstance().setContent("" +  it.message).show(childFragmentManager)
                    },
                    onSuccess = {
                        LoadingDia.hideLoading(childFragmentManager)
                        onSuccess(registerData.acct, registerData.pwd, registerData.AcctType)
                    }
                ).addTo(onCreateCompositeDisposable)
        }
    }
}
