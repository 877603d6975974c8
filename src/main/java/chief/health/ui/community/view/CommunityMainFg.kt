/*
 * Runs the community screen: a header with the member's name and avatar, tabs that swap a child
 * fragment into the frame layout, and icons that open QR, invite, point, mission and mall dialogs.
 * currentPage drives it all: navRefresh restyles the tabs and commits the matching child fragment,
 * and qrOnclick and scanOnClick pick social or family behavior from it. A scanned code goes from
 * QrScanDia's callback into handleCode, which routes it by prefix to one view-model request. Each
 * request runs on the io scheduler, delivers on the main thread, and shows LoadingDia before
 * hiding it on both success and error.
 */
package chief.health.ui.community.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import chief.health.R
import chief.health.databinding.FgNavConmmunitymainBinding
import chief.health.ui.auth.viewmodel.MemberViewModel
import chief.health.ui.base.BaseFragment
import chief.health.ui.common.Common
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.community.family.main.view.FamilyDia
import chief.health.ui.community.family.main.view.FamilyMainFg
import chief.health.ui.community.family.main.viewmodel.FamilyViewModel
import chief.health.ui.community.invite.view.InviteDia
import chief.health.ui.community.qrcode.view.QrDisplayDia
import chief.health.ui.community.qrcode.view.QrScanDia
import chief.health.ui.community.social.view.NewSocialFg
import chief.health.ui.community.social.viewmodel.SocialViewModel
import chief.health.ui.dashboard.view.DailyMissionDia
import chief.health.ui.dashboard.viewmodel.MainViewModel
import chief.health.ui.member.main.view.MallWebViewDia
import chief.health.ui.member.point.view.PointDia
import chief.health.ui.member.point.viewmodel.PointViewModel

import com.bumptech.glide.Glide

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Uses BaseFragment, which declares TAG and themeSet and supplies the composite disposable that
 * the Rx subscriptions are added to.
 */
class CommunityMainFg( override var TAG : String = CommunityMainFg.javaClass.name) : BaseFragment() {
    companion object{
        fun newInstance(): CommunityMainFg {
            return CommunityMainFg()
        }
        /**
         * These strings are matched with == against the first "|" segment of a scanned code, or
         * used as the default prefix when the code has no "|"; each one selects exactly one branch
         * in handleCode.
         */
        val apiCodeRequestFriend = "1"
        val apiCodeParticipateChallenge = "2"
        val apiCodeJoinFamily = "3"
        val apiCodeNewFamilyMember = "4"
        val apiCodeJoinchalteam = "5"
    }
    /**
     * The valid values of currentPage; navRefresh, qrOnclick and scanOnClick all branch on them.
     */
    private val PAGE_SOCIAL = 1
    private val PAGE_FAMILY = 2
    private val PAGE_NEWS = 3

    /**
     * Assigned in onCreateView. Any use before that throws UninitializedPropertyAccessException,
     * so every listener here depends on onCreateView having run first.
     */
    lateinit var binding: FgNavConmmunitymainBinding
    private val memberViewModel: MemberViewModel by viewModel()
    /**
     * Activity-scoped through Koin, so this instance and its memberInfoLiveData are shared with
     * the host activity rather than created for this fragment. The other view models are
     * fragment-scoped.
     */
    private val mainViewModel: MainViewModel by activityViewModel()
    private val pointViewModel: PointViewModel by viewModel()

    private val socialViewModel: SocialViewModel by viewModel()
    private val familyViewModel: FamilyViewModel by viewModel()

    /**
     * Starts at 1, which is PAGE_SOCIAL, so the first navRefresh in onViewCreated shows the social
     * tab.
     */
    var currentPage: Int = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FgNavConmmunitymainBinding.inflate(inflater, null, false)
        return binding.root
    }

    /**
     * Declared in BaseFragment. It does nothing here.
     */
    override fun themeSet() {
    }

    /**
     * kotlin.io.encoding.Base64 is an experimental API and cannot be called without this opt-in.
     */
    @OptIn(ExperimentalEncodingApi::class)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed. It re-runs
        // whenever the shared member info changes.
        mainViewModel.memberInfoLiveData.observe(viewLifecycleOwner) {
            binding.textviewName.text = it.nickname
            // If there is no "Headshot" attribute, or it is empty, a bundled avatar is shown based
            // on sex. Any value other than 1 gets the girl avatar.
            var headShotStr = it.getAttsItem("Headshot")
            if (headShotStr.isNullOrEmpty()) {
                if(it.sex == 1 ){ //男生
                    binding.imageviewHead.setImageBitmap(
                        Common.getBitmapBySource(requireContext(), R.drawable.avatar_boy)
                    )
                }else{
                    binding.imageviewHead.setImageBitmap(
                        Common.getBitmapBySource(requireContext(), R.drawable.avatar_girl)
                    )
                }

            } else {
                // The attribute holds the image bytes as Base64 text. They are decoded on the main
                // thread and passed to Glide as a byte array. Invalid Base64 makes decode throw an
                // IllegalArgumentException inside this observer.
                Glide.with(requireContext()).asBitmap()
                    .load(Base64.decode(headShotStr))
                    .circleCrop().into(binding.imageviewHead)
            }
        }




        // navRefresh runs before the listeners are set. It commits the first child fragment
        // synchronously, so the frame is filled as soon as the view exists.
        navRefresh()


        // init view
        binding.run {

            binding.navBg.setImageBitmap(
                Common.getBitmapBySource(requireContext(), R.drawable.community_header)
            )

            textviewSocial.setOnClickListener {
                // navRefresh builds a new child fragment on every call. Returning early keeps a
                // tap on the current tab from resetting that tab's content.
                if (currentPage == PAGE_SOCIAL)
                    return@setOnClickListener
                currentPage = PAGE_SOCIAL
                navRefresh()
            }
            textviewFamily.setOnClickListener {
                // This tab does not change currentPage. It opens FamilyDia instead.
                FamilyDia.newInstance().show(childFragmentManager)
            }
            textviewNews.setOnClickListener {
                if (currentPage == PAGE_NEWS)
                    return@setOnClickListener
                currentPage = PAGE_NEWS
                navRefresh()
            }

            textviewMission.setOnClickListener {
                DailyMissionDia.newInstance().show(childFragmentManager)
            }


            imageviewQrcode.setOnClickListener {
                qrOnclick()
            }
            imageviewScan.setOnClickListener {
                scanOnClick()
            }
            // This calls the same handler as the QR icon, so the result depends on currentPage.
            // navRefresh only makes this icon visible on PAGE_FAMILY.
            imageviewFamilyinvite.setOnClickListener {
                qrOnclick()
            }
            imageviewSocialinvite.setOnClickListener {
                InviteDia.newInstance().show(childFragmentManager)
            }

            textviewMarket.setOnClickListener {
                MallWebViewDia.newInstance().show(childFragmentManager)
            }

            textviewPoint.setOnClickListener {
                PointDia.newInstance().show(childFragmentManager)
            }
            imageviewPoint.setOnClickListener {
                PointDia.newInstance().show(childFragmentManager)
            }
        }
    }

    /**
     * Requests a square QR image sized in pixels from the density. For example, density 2.75 gives
     * 250 × 2.75 = 687.5, which rounds to 688 per side. On PAGE_NEWS no branch matches, so nothing
     * happens.
     */
    private fun qrOnclick() {
        var density = Common.getDensity(requireContext())
        when (currentPage) {
            PAGE_SOCIAL -> {
                LoadingDia.showLoading(childFragmentManager)
                // On success, the returned value is passed straight to QrDisplayDia.setSrc. On
                // error, the loading dialog is hidden and nothing else is shown.
                val single =
                    socialViewModel.getSocialQrBase64(
                        Math.round(250 * density),
                        Math.round(250 * density)
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                single.subscribeBy(
                    onError = {
                        LoadingDia.hideLoading(childFragmentManager)
                        MsgDia.newInstance().setContent("${it.message}").show(childFragmentManager)
                    },
                    onSuccess = {
                        LoadingDia.hideLoading(childFragmentManager)
                        QrDisplayDia.newInstance().setHintText("掃描行動條碼，輕鬆加入好友，一起變健康。")
                            .setSrc(it)
                            .show(childFragmentManager)
                    }).addTo(onCreateCompositeDisposable)
            }

            PAGE_FAMILY -> {
                LoadingDia.showLoading(childFragmentManager)
                familyViewModel.getFamilyQrBase64(
                    Math.round(250 * density),
                    Math.round(250 * density)
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = {
                            LoadingDia.hideLoading(childFragmentManager)
                            MsgDia.newInstance().setContent("${it.message}").show(childFragmentManager)
                        },
                        onSuccess = {
                            LoadingDia.hideLoading(childFragmentManager)
                            QrDisplayDia.newInstance().setHintText("掃描行動條碼，加入家庭帳號，時時關心全家人健康").setSrc(it)
                                .show(childFragmentManager)
                        }).addTo(onCreateCompositeDisposable)
            }
        }

    }

    /**
     * The social page accepts friend or challenge codes. Every other page, including PAGE_NEWS,
     * uses the family scanner, whose bare codes default to adding a new family member.
     */
    private fun scanOnClick() {

        when (currentPage) {
            PAGE_SOCIAL -> {
                QrScanDia.newInstance().setHintText("掃描行動條碼，邀請好友或加入挑戰活動，一起變健康。")
                    .setOnGetCode { code ->
                        if (code.contains("|")) {
                            // A code such as "2|abc" splits into ["2", "abc"] and calls
                            // handleCode("2", "abc"). Segments after the second are ignored.
                            var list = code.split("|")
                            handleCode(list[0], list[1])
                        } else {
                            // A code without "|" is treated as a plain friend code here. The same
                            // code scanned on the family side becomes apiCodeNewFamilyMember
                            // instead.
                            handleCode(
                                CommunityMainFg.apiCodeRequestFriend,
                                code
                            )
                        }
                    }
                    .show(childFragmentManager)
            }

            else -> {
                QrScanDia.newInstance().setHintText("掃描行動條碼，加入家庭帳號，時時關心全家人健康")
                    .setOnGetCode { code ->

                        if (code.contains("|")) {
                            var list = code.split("|")
                            handleCode(list[0], list[1])
                        } else {
                            handleCode(
                                CommunityMainFg.apiCodeNewFamilyMember,
                                code
                            )
                        }
                    }
                    .show(childFragmentManager)
            }
        }


    }


    /**
     * Compares apicode with each companion constant in turn and starts only the matching request.
     * An unknown prefix falls through every branch, so no loading dialog appears and no message is
     * shown.
     */
    private fun handleCode(apicode: String, code: String) {
        if (apicode == apiCodeRequestFriend) {

            // doOnSubscribe shows the loading dialog before the request starts. Both the success
            // and error callbacks hide it before showing a MsgDia, so the dialog never stays up
            // after the request ends.
            socialViewModel.requestSocialFriend(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    LoadingDia.showLoading(childFragmentManager)
                }
                .doOnSuccess { }
                .subscribe({
                    LoadingDia.hideLoading(childFragmentManager)
                    MsgDia.newInstance().setContent("已送出好友邀請碼").show(childFragmentManager)
                },
                    {
                        LoadingDia.hideLoading(childFragmentManager)
                        // The error text comes straight from the throwable's message. A null
                        // message is shown as the text "null" by the string template.
                        MsgDia.newInstance().setContent("${it.message}").show(childFragmentManager)
                    }).addTo(onCreateCompositeDisposable)
        } else if (apicode == apiCodeParticipateChallenge) {
            // The success message here matches the one in the joinchalteam branch, so the user
            // sees the same result for both challenge prefixes.
            socialViewModel.participatechallenge(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    LoadingDia.showLoading(childFragmentManager)
                }
                .doOnSuccess { }
                .subscribe({
                    LoadingDia.hideLoading(childFragmentManager)
                    MsgDia.newInstance().setContent("挑戰活動加入成功，請至大會任務查詢")
                        .show(childFragmentManager)
                },
                    {
                        LoadingDia.hideLoading(childFragmentManager)
                        MsgDia.newInstance().setContent("${it.message}").show(childFragmentManager)
                    }).addTo(onCreateCompositeDisposable)

        } else if (apicode == apiCodeJoinFamily) {
            familyViewModel.joinFamily(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    LoadingDia.showLoading(childFragmentManager)
                }
                .doOnSuccess { }
                .subscribe({
                    LoadingDia.hideLoading(childFragmentManager)
                    MsgDia.newInstance().setContent("家庭加入成功").show(childFragmentManager)
                    // Rebuilds the current tab after joining, so the child fragment is recreated
                    // and shows the new family state.
                    navRefresh()
                },
                    {
                        LoadingDia.hideLoading(childFragmentManager)
                        MsgDia.newInstance().setContent("${it.message}").show(childFragmentManager)
                    }).addTo(onCreateCompositeDisposable)
        } else if (apicode == apiCodeNewFamilyMember) {
            familyViewModel.newFamilyMember(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    LoadingDia.showLoading(childFragmentManager)
                }
                .subscribe({
                    LoadingDia.hideLoading(childFragmentManager)
                    MsgDia.newInstance().setContent("家庭成員帳號加入成功").show(childFragmentManager)
                    // Same refresh as after joinFamily. On the social page this replaces
                    // NewSocialFg, not the family view.
                    navRefresh()
                },
                    {

                        LoadingDia.hideLoading(childFragmentManager)
                        MsgDia.newInstance().setContent("${it.message}").show(childFragmentManager)
                    }).addTo(onCreateCompositeDisposable)

        } else if (apicode == apiCodeJoinchalteam) {
            socialViewModel.joinchalteam(code).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    LoadingDia.showLoading(childFragmentManager)
                }
                .subscribe({
                    LoadingDia.hideLoading(childFragmentManager)
                    MsgDia.newInstance().setContent("挑戰活動加入成功，請至大會任務查詢")
                        .show(childFragmentManager)
                },
                    {
                        LoadingDia.hideLoading(childFragmentManager)
                        MsgDia.newInstance().setContent("${it.message}").show(childFragmentManager)
                    }).addTo(onCreateCompositeDisposable)
        }

    }

    /**
     * Sets up the whole tab UI from currentPage: invite icon visibility, wave indicator position,
     * tab text colors, and the child fragment in framelayout. commitNow applies the replacement
     * synchronously, so the new fragment is attached when this returns.
     */
    private fun navRefresh() {
        val transaction = childFragmentManager.beginTransaction()
        var layoutparams = binding.imageviewWave.layoutParams as ConstraintLayout.LayoutParams

        when (currentPage) {
            PAGE_SOCIAL -> {
                binding.constaintlayoutPersonal.visibility = View.VISIBLE
                binding.imageviewSocialinvite.visibility = View.GONE
                binding.imageviewFamilyinvite.visibility = View.GONE

                // Constraining both edges of the wave image to the same tab centers it under that
                // tab. Reassigning layoutParams is what makes the view re-layout with the new
                // constraints.
                layoutparams.leftToLeft = binding.textviewSocial.id
                layoutparams.rightToRight = binding.textviewSocial.id
                binding.imageviewWave.layoutParams = layoutparams

                binding.textviewSocial.setTextColor(resources.getColor(R.color.white))
                binding.textviewFamily.setTextColor(resources.getColor(R.color.gray))
                binding.textviewNews.setTextColor(resources.getColor(R.color.gray))

                // The class name is used as the fragment tag. A new instance replaces whatever
                // fragment is currently in the frame.
                transaction.replace(
                    binding.framelayout.id,
                    NewSocialFg.newInstance(), NewSocialFg.javaClass.name
                ).commitNow()
            }

            PAGE_FAMILY -> {
                binding.imageviewSocialinvite.visibility = View.GONE
                binding.imageviewFamilyinvite.visibility = View.VISIBLE

                layoutparams.leftToLeft = binding.textviewFamily.id
                layoutparams.rightToRight = binding.textviewFamily.id
                binding.imageviewWave.layoutParams = layoutparams

                binding.textviewSocial.setTextColor(resources.getColor(R.color.gray))
                binding.textviewFamily.setTextColor(resources.getColor(R.color.white))
                binding.textviewNews.setTextColor(resources.getColor(R.color.gray))

                transaction.replace(
                    binding.framelayout.id,
                    FamilyMainFg.newInstance(), FamilyMainFg.javaClass.name
                ).commitNow()
            }

            PAGE_NEWS -> {
                // This branch hides constaintlayoutPersonal. The social branch shows it again.
                binding.constaintlayoutPersonal.visibility = View.GONE

                layoutparams.leftToLeft = binding.textviewNews.id
                layoutparams.rightToRight = binding.textviewNews.id
                binding.imageviewWave.layoutParams = layoutparams

                binding.textviewSocial.setTextColor(resources.getColor(R.color.gray))
                binding.textviewFamily.setTextColor(resources.getColor(R.color.gray))
                binding.textviewNews.setTextColor(resources.getColor(R.color.white))

                transaction.replace(
                    binding.framelayout.id,
                    DailyNewKnowsWebViewFg.newInstance(), DailyNewKnowsWebViewFg.javaClass.name
                ).commitNow()
            }
        }

    }

}
