/*
 * Shows the signed-in member's account page and lets the user add registration codes, bind a
 * phone, link or unlink an outside account through a web view, toggle biometric login and log out.
 * Member data flows one way: getData or the add-code chain fetches it through memberViewModel and
 * posts it into the activity-scoped mainViewModel.memberInfoLiveData, whose observer in
 * onViewCreated redraws the screen through setUi. Add-code mode lives in
 * memberViewModel.isAddRegModeOn, so clicks only flip that flag and its observer swaps the visible
 * views. Rx subscriptions made here are mostly added to onCreateCompositeDisposable from
 * BaseFragment.
 */
package chief.health.ui.member.account.view

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.databinding.DataBindingUtil

import chief.health.BaseApplication
import chief.health.R
import chief.health.databinding.FgMemberAccountBinding
import chief.health.fcm.MyFirebaseMessagingService
import chief.health.manager.KeystoreUtil
import chief.health.manager.MyHealthConnectManager
import chief.health.retrofit.RetrofitManager
import chief.health.ui.activity.AuthActivity
import chief.health.ui.auth.data.AcctData
import chief.health.ui.auth.data.MemberRp
import chief.health.ui.auth.view.EmomeLoginDia
import chief.health.ui.auth.viewmodel.MemberViewModel
import chief.health.ui.base.BaseFragment
import chief.health.ui.common.Common
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.BindWebViewDia
import chief.health.ui.common.view.GetKeyDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.dashboard.viewmodel.MainViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MemberAccountFg(override var TAG: String = javaClass.name) :
  BaseFragment(), View.OnClickListener {
  private var isAddRegMode = false
  /**
   * memberViewModel is scoped to this fragment, while mainViewModel is scoped to the activity, so
   * member info posted there is seen by every observer sharing the same activity.
   */
  internal val memberViewModel by viewModel<MemberViewModel>()
  private val mainViewModel by activityViewModel<MainViewModel>()
  private val myHealthConnectManager by inject<MyHealthConnectManager>()
  /**
   * Assigned in onCreateView; touching it earlier throws UninitializedPropertyAccessException.
   */
  private lateinit var binding: FgMemberAccountBinding
  /**
   * Attaches an empty arguments Bundle; nothing is read from it in this class.
   */
  companion object { fun newInstance() = MemberAccountFg().apply { arguments = Bundle() } }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
  { binding = DataBindingUtil.inflate(inflater, R.layout.fg_member_account, container, false);return binding.root }

  @SuppressLint("CheckResult")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.emomeConnect.setOnClickListener(this)
    binding.changePwd.setOnClickListener(this)

    binding.chtArea.visibility = View.VISIBLE
    binding.bioSwitch.setOnClickListener(this)
    refreshBio()

    val biometricManager: BiometricManager =  BiometricManager.from(requireContext())
    // Weak or strong biometrics both count. The area is shown when authentication is ready and
    // also when hardware exists but nothing is enrolled; every other result, such as no hardware,
    // hides it.
    when (biometricManager.canAuthenticate(BIOMETRIC_WEAK or BIOMETRIC_STRONG)) {
      BiometricManager.BIOMETRIC_SUCCESS -> {
        binding.bioArea.visibility = View.VISIBLE
      }
      BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
        binding.bioArea.visibility = View.VISIBLE
      }
      else->{
        binding.bioArea.visibility = View.GONE
      }
    }

    // The logout view is found with findViewById rather than through binding; its clicks go to
    // onClick.
    view.findViewById<TextView>(R.id.logout).setOnClickListener(this)

    // 更新最新資料到畫面上
    mainViewModel.memberInfoLiveData.observe(viewLifecycleOwner) {
      // Only the first order's goodsName is shown; a null or empty list hides the row.
      if (it.appServOrders != null && it.appServOrders!!.size > 0) {
        binding.relativelaoutAppserv.visibility = View.VISIBLE
        binding.textviewAppserv.text = it.appServOrders?.get(0)?.goodsName
      } else {
        binding.relativelaoutAppserv.visibility = View.GONE
      }
      // mainCode ends up as the last code with flowNo 1, and every other code is appended on its
      // own line. Example: A (flow 1), B (2), C (3) gives "A\nB\nC"; with no flowNo 1 code the
      // text starts with a newline.
      var mainCode = ""
      it.regCodes.filter { it.flowNo == 1 }.forEach {
        mainCode = it.code
      }
      var otherCode = ""
      it.regCodes.filter { it.flowNo != 1 }.forEach {
        otherCode += "\n${it.code}"
      }
      binding.regCode.text = "$mainCode$otherCode"
      setUi(it)
    }


    //主題設定
    mainViewModel.themeLiveData.observe(viewLifecycleOwner) {
      themeSet()
    }
    // Fetches fresh data; the result reaches the screen only through the memberInfoLiveData
    // observer above.
    getData()

    // Both buttons only set the flag; the observer on isAddRegModeOn changes the views.
    binding.textviewCancel.setOnClickListener { memberViewModel.isAddRegModeOn().value = false }
    binding.imageviewAddReg.setOnClickListener { memberViewModel.isAddRegModeOn().value = true }
    binding.textviewAddReg.setOnClickListener {
      // Empty input shows a prompt and returns before any request is made.
      if (binding.edittextRegCode.text.isEmpty()){
        MsgDia.newInstance().setContent("請輸入註冊碼").show(childFragmentManager)
        return@setOnClickListener
      }

      // Saves the code, then refetches member info so the new code appears in the list. The
      // loading dialog covers both requests; on success add mode ends and the input is cleared, on
      // error the message is shown and the typed code stays.
      memberViewModel.launchRegCode(binding.edittextRegCode.text.toString())
        .flatMap { memberViewModel.getMemberInfo(true) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
        .doFinally { LoadingDia.hideLoading(childFragmentManager) }
        .subscribeBy(
          onError = {
            MsgDia.newInstance().setContent(it.message).show(childFragmentManager)
          },
          onSuccess = {
            mainViewModel.memberInfoLiveData.postValue(it)
            memberViewModel.isAddRegModeOn().value = false
            binding.edittextRegCode.setText("")
          }
        ).addTo(onCreateCompositeDisposable)
    }
    // In add mode the input row replaces the code list and the add icon; leaving it restores them.
    memberViewModel.isAddRegModeOn().observe(viewLifecycleOwner) {
      if (!it) {
        binding.linearlayoutAddReg.visibility = View.GONE
        binding.regCode.visibility = View.VISIBLE
        binding.imageviewAddReg.visibility = View.VISIBLE
      } else {
        binding.linearlayoutAddReg.visibility = View.VISIBLE
        binding.regCode.visibility = View.GONE
        binding.imageviewAddReg.visibility = View.GONE
      }
    }
    binding.relativelaoutBindphone.setOnClickListener {
      // getMemberData()!! throws if no member data is stored. The dialog receives the current
      // bound state, and a successful bind triggers a refetch.
      BindPhoneDia.newInstance().setIsBinded(preferManager.getMemberData()!!.isBoundMobile).setOnSuccess {
        getData()
      }.show(childFragmentManager)
    }
    binding.textviewChtstatus.setOnClickListener {

      // The branch depends on the button's current label, so it must match exactly the linked text
      // written by setUi and by a successful link.
      if (binding.textviewChtstatus.text.toString() == "已連結"){
        MsgDia.newInstance().setContent("是否解除綁定?").setHasCancel(true).setOnConfirm {
          memberViewModel.unbindHamiAccount().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
            .doFinally { LoadingDia.hideLoading(childFragmentManager) }
            .subscribeBy(
              onError = { MsgDia.newInstance().setContent(it.message).show(childFragmentManager)}
            , onSuccess = { MsgDia.newInstance().setContent("完成解除綁定").show(childFragmentManager); binding.textviewChtstatus.text = "連結帳號"
              val padL = binding.textviewChtstatus.paddingStart
              val padT = binding.textviewChtstatus.paddingTop
              val padR = binding.textviewChtstatus.paddingEnd
              val padB = binding.textviewChtstatus.paddingBottom
              binding.textviewChtstatus.setTextColor(Color.WHITE)
              binding.textviewChtstatus.setBackgroundResource(R.drawable.rect_bgblue_borderwhite_radius8)
              binding.textviewChtstatus.setPaddingRelative(padL, padT, padR, padB)}
          ).addTo(onCreateCompositeDisposable)

        }.show(childFragmentManager)


      } else {
        openChtLoginWebview()
      }

    }
  }
  /**
   * Errors are dropped by the empty onError, so the screen keeps whatever data it last showed.
   */
  fun getData(){
    memberViewModel.getMemberInfo(true)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeBy(
        onError = {
        },
        onSuccess = {
          mainViewModel.memberInfoLiveData.postValue(it)
        }
      ).addTo(onCreateCompositeDisposable)
  }

  /**
   * Builds the login URL from the base URL. Only developer appends port 8112, while uat and
   * production keep the base as is. Example: base + ":8112/hamipoint/login?cid=" in developer.
   */
  private fun openChtLoginWebview(){
    var url = ""
    url = "${RetrofitManager.getChiefBaseUrl()}"
    when (BaseApplication.condition) {
      BaseApplication.ServerCondition.uat -> { url = "${url}" }
      BaseApplication.ServerCondition.developer -> { url = "${url}:8112" }
      BaseApplication.ServerCondition.production -> {}
    }
    url += "/hamipoint/login?cid="
    // Handed to BindWebViewDia together with the URL.
    val observePath = "hamipoint/close"

    // GetKeyDia supplies a key and iv; the member's chiefId is encrypted with them, URL-encoded
    // and appended as the cid value. getMemberData()!! throws if no member data is stored.
    GetKeyDia.newInstance().setOnSuccess { k: String, iv: String ->
      //encryptByKeyIv加密參數！！
      val fullUrl = url + Common.urlEncode(KeystoreUtil.encryptByKeyIv(preferManager.getMemberData()!!.chiefId , k, iv))
      BindWebViewDia.newInstance().setUrl(fullUrl).setObservePath(observePath).setOnSuccess {
        // Any result string containing "success" counts as linked; only the label changes here.
        if (it.contains("success")){
          MsgDia.newInstance().setContent("連結成功").show(childFragmentManager)
          binding.textviewChtstatus.text = "已連結"
        } else {
          MsgDia.newInstance().setContent("連結失敗").show(childFragmentManager)
        }
      }.show(childFragmentManager)
    }.show(childFragmentManager)
  }

  @SuppressLint("SetTextI18n")
  private fun setUi(memberData: MemberRp) {
    // The bound state picks between a plain white background and a bordered drawable.
    if (memberData.isEmoneBind){
      binding.emomeConnect.setBackgroundColor(Color.WHITE)
      binding.emomeConnect.text = "已綁定"
    } else {
      binding.emomeConnect.setBackgroundResource(R.drawable.rect_bgwhite_borderpri_bold)
      binding.emomeConnect.text = "開始連結"

    }


    // With accounts present, the account and password rows start hidden and the login-type area
    // visible, and the loop may override this. Each entry is applied in order, so later ones win:
    // [type 10, type 2] ends with the account row shown and the login-type area hidden, and any
    // unlisted type also hides the area.
    if (memberData.accts != null && memberData.accts!!.size > 0) {
      binding.relativelaoutAccount.visibility = View.GONE
      binding.loginTypeArea.visibility = View.VISIBLE
      binding.relativelaoutPwd.visibility = View.GONE
      binding.textviewChiefid.text = memberData.chiefId
      // A long press copies chiefId to the clipboard and confirms with a toast.
      binding.relativelaoutChiefid.setOnLongClickListener {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("text", binding.textviewChiefid.text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(context,"已複製chief id到剪貼簿", Toast.LENGTH_LONG).show()
        true
      }
      for (acct: AcctData in memberData.accts!!) {
        when (acct.type) {
          2 -> {
            // Types 2 and 3 show that entry's acct under an email or phone title.
            binding.textviewAccount.text = acct.acct
            binding.textviewAccounttitle.text = "電子郵件"
            binding.relativelaoutAccount.visibility = View.VISIBLE
            binding.relativelaoutPwd.visibility = View.VISIBLE
            binding.loginTypeArea.visibility = View.GONE
          }
          3 -> {
            binding.textviewAccount.text = acct.acct
            binding.textviewAccounttitle.text = "手機號碼"
            binding.relativelaoutAccount.visibility = View.VISIBLE
            binding.relativelaoutPwd.visibility = View.VISIBLE
            binding.loginTypeArea.visibility = View.GONE
          }
          // Types 10 to 14 set only the icon and label and leave the area's visibility as it is.
          10 -> {
            binding.loginTypeIcon.setImageBitmap(
              Common.getBitmapBySource(requireContext(), R.drawable.social_fb))
            binding.loginTypeText.text = "Facebook"
          }
          11 -> {
            binding.loginTypeIcon.setImageBitmap(
              Common.getBitmapBySource(requireContext(), R.drawable.social_google))
            binding.loginTypeText.text = "Google+"
          }
          12 -> {
            binding.loginTypeIcon.setImageBitmap(
              Common.getBitmapBySource(requireContext(), R.drawable.social_wechat))
            binding.loginTypeText.text = "Wechat"
          }
          13 -> {
            binding.loginTypeIcon.setImageBitmap(
              Common.getBitmapBySource(requireContext(), R.drawable.social_ig))
            binding.loginTypeText.text = "Instagram"
          }
          14 -> {
            binding.loginTypeIcon.setImageBitmap(
              Common.getBitmapBySource(requireContext(), R.drawable.social_line))
            binding.loginTypeText.text = "Line"
          }
          else -> {
            binding.loginTypeArea.visibility = View.GONE
          }
        }
      }
    }else{
      // A null or empty list hides the login-type area; the account and password rows keep their
      // previous visibility.
      binding.loginTypeArea.visibility = View.GONE
    }
    if (memberData.isBoundMobile) {
      // boundMobile!! throws if isBoundMobile is true while the number is null.
      binding.textviewBindPhone.text = memberData.boundMobile!!
    }else{
      binding.textviewBindPhone.text = "尚未綁定"
    }

    //把Padding 取起來，不然改了Background 後Padding 會失效
    val newTextpadL: Int = binding.textviewChtstatus.paddingStart
    val newTextpadT: Int = binding.textviewChtstatus.paddingTop
    val newTextpadR: Int = binding.textviewChtstatus.paddingEnd
    val newTextpadB: Int = binding.textviewChtstatus.paddingBottom

    if (memberData.isHamiPointBind){
      binding.textviewChtstatus.text = "已連結"
      // Linked and unlinked states swap text color and background drawable together.
      binding.textviewChtstatus.setTextColor(Color.parseColor("#0059CD"))
      binding.textviewChtstatus.setBackgroundResource(R.drawable.rect_bgwhite_borderblue_radius8)
    } else {
      binding.textviewChtstatus.text = "連結帳號"
      binding.textviewChtstatus.setTextColor(Color.WHITE)
      binding.textviewChtstatus.setBackgroundResource(R.drawable.rect_bgblue_borderwhite_radius8)
    }
    // Restores the padding saved above, after the background change.
    binding.textviewChtstatus.setPaddingRelative(newTextpadL,newTextpadT,newTextpadR,newTextpadB)
  }

  /**
   * Mirrors the stored flag on the two segments, setting the selected state and the highlighted
   * background together so they never disagree.
   */
  private fun refreshBio() {
    val isOn = preferManager.isBiometrixIsOn
    if (isOn) {
      binding.bioNo.isSelected = false
      binding.bioYes.isSelected = true
      binding.bioNo.setBackgroundResource(R.drawable.rect_bgwhite_radius20)
      binding.bioYes.setBackgroundResource(R.drawable.rect_bgpri_radius20)
    } else {
      binding.bioNo.isSelected = true
      binding.bioYes.isSelected = false
      binding.bioNo.setBackgroundResource(R.drawable.rect_bgpri_radius20)
      binding.bioYes.setBackgroundResource(R.drawable.rect_bgwhite_radius20)
    }
  }

  @SuppressLint("CheckResult")
  override fun onClick(view: View) {
    when (view.id) {
      R.id.logout -> {
        // Each step starts only after the previous one succeeds, except that a failed logout request
        // does not stop the local cleanup; any other failure skips the remaining cleanup.
        // doFinally runs after either success or error, which means the app always moves
        // to AuthActivity.
        memberViewModel.clearFcmTokenFromPreference()
          .flatMap { memberViewModel.logoutToken().map { Unit }.onErrorReturnItem(Unit) }
          .flatMap { preferManager.removeUserToken() }
          .flatMap { preferManager.removeMemberData() }
          .flatMap { MyFirebaseMessagingService.unRegisterRegId() }
          .flatMap { preferManager.removeHelpLoginAc() }
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
          .doFinally {
            LoadingDia.hideLoading(childFragmentManager)
            // The current activity is finished after AuthActivity is started, so back navigation
            // cannot return to this screen.
            startActivity(Intent(requireContext(), AuthActivity::class.java))
            requireActivity().finish()
          }
          .subscribeBy(
              onError = {
                it.printStackTrace()
                 },
              onSuccess = {})
      }
      R.id.changePwd ->{
        MemberChangePwdDia.newInstance().show(childFragmentManager)
      }
      R.id.emomeConnect ->{
        // After the dialog reports success, member info is refetched on the io thread. postValue
        // can be called from any thread, and the observer then redraws the bound state through
        // setUi.
        EmomeLoginDia.newInstance().setOnIsForBind(true).setOnSuccess {emomeUserId, pwd ->
          memberViewModel.getMemberInfo(true)
            .subscribeOn(Schedulers.io())
            .subscribeBy(
              onError = {
                it.printStackTrace()
              },
              onSuccess = {
                mainViewModel.memberInfoLiveData.postValue(it)
              }
            )
        }.show(childFragmentManager)
      }
      R.id.bioSwitch -> {
        val isOn = preferManager.isBiometrixIsOn
        // Saves the inverted flag and redraws the switch only after the save completes.
        preferManager.setBiometrixIsOn(!isOn).subscribeBy(onSuccess = { refreshBio() })
      }
    }
  }
}
