/*
 * Shows a full-screen member dialog with a header (nickname, avatar, point total) and a three-tab
 * pager of account, profile and profile-setting fragments. The header is refilled from the
 * activity-scoped MainViewModel's member info LiveData on each emission. Tapping the avatar moves
 * the activity to the home tab, asks the dashboard view model to show a dialog, then closes. The
 * point total comes from an Rx call disposed through onCreateCompositeDisposable. A first-visit
 * guide is shown once per stored key, and FLAG_SECURE is set in onViewCreated and cleared in
 * onDestroyView.
 */
package chief.health.ui.member.account.view

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import androidx.fragment.app.Fragment

import chief.health.R
import chief.health.databinding.DiaMembermainBinding
import chief.health.ui.auth.viewmodel.MemberViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.adapter.FgViewPager
import chief.health.ui.common.guide.view.GuideDia
import chief.health.ui.dashboard.uidashboard.viewmodel.UiDashboardViewModel
import chief.health.ui.dashboard.viewmodel.MainViewModel
import chief.health.ui.member.point.view.PointDia
import chief.health.ui.member.point.viewmodel.PointViewModel

import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

import java.util.Locale

class MemberMainDia(override var TAG:String = javaClass.name) :
    BaseFullDia(), View.OnClickListener {

  companion object {
    fun newInstance() : MemberMainDia {
      val dia = MemberMainDia()
      return dia
    }
  }

  /**
   * Reacts only to a view whose id is R.id.back; the header's own back button gets a separate
   * listener below.
   */
  override fun onClick(view: View) {
    if (view.id == R.id.back) {
      dismiss()
    }
  }

  /**
   * activityViewModel shares one instance with the host activity and its other fragments, while
   * viewModel gives this dialog its own instance.
   */
  private val mainViewModel: MainViewModel by activityViewModel()
  private val pointViewModel: PointViewModel by viewModel()
  private val uiDashboardViewModel: UiDashboardViewModel by activityViewModel()
  private val memberViewModel: MemberViewModel by viewModel()
  var fgs = mutableListOf<Fragment>()
  private lateinit var binding : DiaMembermainBinding

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    binding = DiaMembermainBinding.inflate(inflater, null, false)
    return binding.root
  }

  override fun themeSet() {
    super.themeSet()
    view?.let {
    }
  }

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    mainViewModel.memberInfoLiveData.observe(viewLifecycleOwner,{ rp ->
      binding.run {
        // Listeners are set again on every emission; each call replaces the previous listener, so
        // they never stack.
        imageviewBack.setOnClickListener {dismiss()}
        textviewNickname.text = rp.nickname
        Glide.with(requireContext()).load(rp.AIAvatarUrl).into(imageviewHead)
        imageviewHead.setOnClickListener {
          mainViewModel.setCurrenNavId(R.id.navigation_home)
          uiDashboardViewModel.sendEvent(
            UiDashboardViewModel.UiEvent.Dialog.Show(UiDashboardViewModel.DialogType.AiStyleDialog)
          )
          dismiss()
        }
        imageviewEdit.setOnClickListener{
          MemberTextEditDia.newInstance().setType(0).show(childFragmentManager)
        }
      }
    })
    binding.linearlayoutToPoint.setOnClickListener{
      PointDia.newInstance().show(childFragmentManager)
    }

    // Rebuilt each time the view is created, so a recreated view gets new fragment instances
    // rather than reusing old ones.
    fgs = mutableListOf()
    val pages =mutableListOf<String>()
    fgs.add(MemberAccountFg.newInstance())
    fgs.add(MemberProfileFg.newInstance())
    fgs.add(MemberProfileSettingFg.newInstance())
    pages.add(requireContext().getString(R.string.member_account))
    pages.add(requireContext().getString(R.string.member_data))
    pages.add(requireContext().getString(R.string.member_profileSetting))
    adapter = FgViewPager(this)
    adapter.setFgList(fgs)
    binding.viewPager.adapter=adapter
    // Titles are looked up by pager position, so pages must keep the same order as fgs.
    TabLayoutMediator(binding.tab, binding.viewPager) { tab, position ->
      tab.text = pages[position]
    }.attach()
    // The guide appears only while this key is not marked read.
    if(!preferManager.isGuideReaded("STARTGUIDE_MEMBER")){
        GuideDia.newInstance().setKey("STARTGUIDE_MEMBER").show(childFragmentManager)
    }

    pointViewModel.getCurrentPoint()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeBy(
        onError = { e ->
          context?.let {
            Toast.makeText(it, e.localizedMessage ?: e.toString(), Toast.LENGTH_SHORT).show()
          }
        },
        onSuccess = { point ->
          binding.run {
            textviewPoint.text = "${point}"
          }
        }).addTo(onCreateCompositeDisposable)

    // Block screenshots on the dialog window, except on Xiaomi devices
    val manufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault())
    val brand = Build.BRAND.lowercase(Locale.getDefault())
    // Both values were lowercased, so the check ignores case, and a match on either manufacturer
    // or brand skips the flag.
    if (!manufacturer.contains("xiaomi") && !brand.contains("xiaomi")) {
      dialog?.window?.setFlags(
        WindowManager.LayoutParams.FLAG_SECURE,
        WindowManager.LayoutParams.FLAG_SECURE
      )
    }
  }

  override fun onDestroyView() {
    // Cleared before super.onDestroyView, while the dialog window can still be reached.
    dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    super.onDestroyView()
  }

  /**
   * Assigned in onViewCreated; reading it before then throws UninitializedPropertyAccessException.
   */
  lateinit var adapter: FgViewPager

}
