/*
 * Shows the member's profile and lets them edit it. onViewCreated observes the activity-wide
 * memberInfoLiveData and redraws every field and toggle each time a value arrives, then routes
 * taps on the items to onClick. Most items open an edit dialog. The gender and marriage toggles
 * instead change preferManager.memberData in place, save it through memberViewModel.saveMemberInfo
 * and post the same object back to memberInfoLiveData, so the observer repaints. Account deletion
 * runs a chain: a confirm dialog, then unReg, then a done dialog whose close removes the user
 * token and finishes the activity.
 */
package chief.health.ui.member.account.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import chief.health.R
import chief.health.databinding.FgMemberprofileBinding
import chief.health.ui.auth.viewmodel.MemberViewModel
import chief.health.ui.base.BaseFragment
import chief.health.ui.common.Common
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.dashboard.viewmodel.MainViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as the click listener for all of its items, so a single onClick handles them by switching
 * on the view id.
 */
class MemberProfileFg(override var TAG: String = MemberProfileFg.javaClass.name):BaseFragment(),View.OnClickListener {
    /**
     * Assigned in onCreateView. Any use before that, such as a click arriving earlier, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FgMemberprofileBinding
    /**
     * Scoped to the host activity, so a value posted to memberInfoLiveData here reaches every
     * other observer of that activity. memberViewModel belongs to this fragment alone.
     */
    private val mainViewModel:MainViewModel by activityViewModel()
    private val memberViewModel: MemberViewModel by viewModel()

    companion object {
        // The Bundle is empty, and nothing in this class reads arguments.
        fun newInstance(): MemberProfileFg {
            val bundle = Bundle()
            val fg = MemberProfileFg()
            fg.arguments = bundle
            return fg
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent and without attaching. The fragment manager adds the returned
        // root to the container itself.
        binding= FgMemberprofileBinding.inflate(inflater,null,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so observing stops when the view is destroyed, and a
        // recreated view gets the latest value again right away.
        mainViewModel.memberInfoLiveData.observe(viewLifecycleOwner){
            binding.chiefID.setText(it.chiefId)
            binding.birthday.setText(it.birthday)
            // Adds the localized R.string.type suffix straight after the value. For example, a
            // bloodType of A becomes A followed by that string.
            binding.bloodType.setText("${it.bloodType}${getString(R.string.type)}")
            // Unit text is added with no space, so a height of 170 shows as 170cm. The waistline
            // is shown the same way.
            binding.height.setText("${it.height}cm")
            binding.waistline.setText("${it.waistline}cm")
            // sex values 1 and 4 are both shown as male
            if(it.sex==1 || it.sex==4){
                binding.female.isSelected=false
                binding.male.isSelected=true
                binding.female.setBackgroundResource(R.drawable.circle_white)
                binding.male.setBackgroundResource(R.drawable.circle_blue2)
            }else{
                // Any sex value other than 1 or 4, for example 2, lands here and shows female.
                // isSelected and the background are always set as a pair.
                binding.female.isSelected=true
                binding.male.isSelected=false
                binding.female.setBackgroundResource(R.drawable.circle_blue2)
                binding.male.setBackgroundResource(R.drawable.circle_white)
            }

            // Only 2 shows married. Any other value, including 1 or 0, shows not married.
            if(it.marriage==2){
                binding.marryNo.isSelected=false
                binding.marryYes.isSelected=true
                binding.marryNo.setBackgroundResource(R.drawable.rect_bgwhite_radius20)
                binding.marryYes.setBackgroundResource(R.drawable.rect_bgpri_radius20)
            }else{
                binding.marryNo.isSelected=true
                binding.marryYes.isSelected=false
                binding.marryNo.setBackgroundResource(R.drawable.rect_bgpri_radius20)
                binding.marryYes.setBackgroundResource(R.drawable.rect_bgwhite_radius20)
            }
            // If activity_level is missing, it is treated as 0. A value outside 0 to 3 matches no
            // branch, and the previous text stays.
            when(it.getPreferenceItem("activity_level")?:"0"){
                "0"->{
                    binding.activityLevel.setText(getString(R.string.regB_activityLevel0))
                }
                "1"->{
                    binding.activityLevel.setText(getString(R.string.regB_activityLevel1))
                }
                "2"->{
                    binding.activityLevel.setText(getString(R.string.regB_activityLevel2))
                }
                "3"->{
                    binding.activityLevel.setText(getString(R.string.regB_activityLevel3))
                }
            }
            // If eating_habits is missing, it falls back to 1, the chicken entry. An unknown value
            // matches no branch, and the old text and image stay in place.
            when(it.getPreferenceItem("eating_habits")?:"1"){
                "1"->{
                    binding.foodtag.setText(getString(R.string.regB_chicken))
                    binding.foodImg.setImageBitmap(Common.getBitmapBySource(requireContext(),R.drawable.food_chicken))
                }
                "2"->{
                    binding.foodtag.setText(getString(R.string.regB_milk))
                    binding.foodImg.setImageBitmap(Common.getBitmapBySource(requireContext(),R.drawable.food_milk))
                }
                "3"->{
                    binding.foodtag.setText(getString(R.string.regB_salad))
                    binding.foodImg.setImageBitmap(Common.getBitmapBySource(requireContext(),R.drawable.food_salad))
                }
            }
        }
        // A long press copies the chiefID text as plain text under the label text and shows a
        // toast. Returning true consumes the press, so no click follows it.
        binding.chiefID.setOnLongClickListener {
            val clipboardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData=ClipData.newPlainText("text",binding.chiefID.text)
            clipboardManager.setPrimaryClip(clipData)
            Toast.makeText(context,"已複製chief id到剪貼簿",Toast.LENGTH_LONG).show()
            true
        }
        // Each item sends its taps to this fragment's onClick.
        binding.birthdayItem.setOnClickListener(this)
        binding.bloodTypeItem.setOnClickListener(this)
        binding.heightItem.setOnClickListener(this)
        binding.waistlineItem.setOnClickListener(this)
        binding.activityLevelItem.setOnClickListener(this)
        binding.genderSwitch.setOnClickListener(this)
        binding.foodTypeItem.setOnClickListener(this)
        binding.marrySwitch.setOnClickListener(this)
        binding.deleteAccount.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.birthdayItem->{
                // Every edit dialog is shown on childFragmentManager, so it is tied to this
                // fragment rather than the activity.
                val dia= MemberBirthdayDia.newInstance()
                dia.show(childFragmentManager)
            }
            R.id.bloodTypeItem->{
                val dia= MemberBloodtypeDia.newInstance()
                dia.show(childFragmentManager)
            }
            R.id.heightItem->{
                val dia= MemberHeightDia.newInstance()
                dia.show(childFragmentManager)
            }
            R.id.activityLevelItem->{
                val dia= MemberActivityLevelDia.newInstance()
                dia.show(childFragmentManager)
            }
            R.id.waistlineItem->{
                val dia= MemberWaistDia.newInstance()
                dia.show(childFragmentManager)
            }
            R.id.foodTypeItem->{
                val dia= MemberFoodTypeDia.newInstance()
                dia.show(childFragmentManager)
            }
            R.id.genderSwitch->{
                // The toggle starts from the stored member, not from the live data. If no member
                // is stored, !! throws NullPointerException.
                val memberRp=preferManager.memberData!!
                val oldSex=memberRp.sex
                // The toggle works like this: 1 or 4 becomes 2, and anything else becomes 1. So 4
                // turns into 2 and is never set back by this switch. The views are updated before
                // the save runs.
                if(memberRp.sex!=1 && memberRp.sex!=4) {
                    memberRp.sex = 1
                    binding.female.isSelected = false
                    binding.male.isSelected = true
                    binding.female.setBackgroundResource(R.drawable.circle_white)
                    binding.male.setBackgroundResource(R.drawable.circle_blue2)
                }else{
                    memberRp.sex=2
                    binding.female.isSelected = true
                    binding.male.isSelected = false
                    binding.female.setBackgroundResource(R.drawable.circle_blue2)
                    binding.male.setBackgroundResource(R.drawable.circle_white)
                }
                // Runs on the io scheduler and reports back on the main thread, with the loading
                // dialog showing in between. On success, the same mutated object is posted, so the
                // observer redraws from it.
                memberViewModel.saveMemberInfo(memberRp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
                    .subscribeBy(onSuccess = {
                        LoadingDia.hideLoading(childFragmentManager)
                        mainViewModel.memberInfoLiveData.postValue(memberRp)
                    }, onError = {
                        memberRp.sex=oldSex
                        LoadingDia.hideLoading(childFragmentManager)
                        mainViewModel.memberInfoLiveData.postValue(memberRp)
                    }).addTo(onCreateCompositeDisposable)
            }
            R.id.marrySwitch->{
                val memberRp=preferManager.memberData!!
                val oldMarriage=memberRp.marriage
                // Only 1 becomes 2. Every other value, including 2 and 0, becomes 1.
                if(memberRp.marriage==1){
                    binding.marryNo.isSelected=false
                    binding.marryYes.isSelected=true
                    binding.marryNo.setBackgroundResource(R.drawable.rect_bgwhite_radius20)
                    binding.marryYes.setBackgroundResource(R.drawable.rect_bgpri_radius20)
                    memberRp.marriage=2
                }else{
                    binding.marryNo.isSelected=true
                    binding.marryYes.isSelected=false
                    binding.marryNo.setBackgroundResource(R.drawable.rect_bgpri_radius20)
                    binding.marryYes.setBackgroundResource(R.drawable.rect_bgwhite_radius20)
                    memberRp.marriage=1
                }
                // Saves and reports back the same way as the gender toggle, including posting the
                // same object on success.
                memberViewModel.saveMemberInfo(memberRp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
                    .subscribeBy(onSuccess = {
                        LoadingDia.hideLoading(childFragmentManager)
                        mainViewModel.memberInfoLiveData.postValue(memberRp)
                    }, onError = {
                        memberRp.marriage=oldMarriage
                        LoadingDia.hideLoading(childFragmentManager)
                        mainViewModel.memberInfoLiveData.postValue(memberRp)
                    }).addTo(onCreateCompositeDisposable)
            }
            R.id.deleteAccount->{
                // Because of setHasCancel(true), the user can back out. unReg runs only from the
                // confirm callback.
                val dia= MsgDia.newInstance()
                    .setTitle("最後確認")
                    .setContent("您確定要刪除您的帳號嗎？\n一旦您確認刪除，\n帳號將無法被恢復。")
                    .setOnConfirm {

                        // The disposable goes into onCreateCompositeDisposable, so it is released
                        // whenever that composite is cleared.
                        memberViewModel.unReg()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
                            .subscribe({
                                LoadingDia.hideLoading(childFragmentManager)
                                // The token is removed and the activity is finished only after
                                // this dialog closes. Until then, the user stays on this screen.
                                val dia=DeleteOKDia.newInstance()
                                    .setOnClose {
                                        // The removal result is delivered on the main thread, and
                                        // requireActivity().finish() runs only on success.
                                        preferManager.removeUserToken()
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribeBy(
                                                onSuccess = {
                                                    requireActivity().finish()
                                                }
                                            )
                                    }
                                dia.show(childFragmentManager)
                            },{ err ->
                                LoadingDia.hideLoading(childFragmentManager)
                                // The loading dialog is hidden first. The error's message is then
                                // shown as-is in a plain MsgDia, which has no title.
                                val dia=MsgDia.newInstance().setContent("${err.message}")
                                dia.show(childFragmentManager)
                            }).addTo(onCreateCompositeDisposable)
                    }
                    .setHasCancel(true)
                dia.show(childFragmentManager)
            }
        }
    }

}
