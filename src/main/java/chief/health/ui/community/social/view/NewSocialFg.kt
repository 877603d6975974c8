/*
 * Hosts the community screen as a Compose view inside a fragment and turns its UI events into
 * dialogs, network calls and outside intents. Member info from the activity-scoped MainViewModel
 * is copied into CommunityViewModel. Point totals are refreshed on every lifecycle start and
 * whenever the fragment is shown again. Scanned QR text goes through handleCode, which picks a
 * view model call by its API prefix and reports the outcome in a message dialog. Links that need
 * the member's identity first get a key and IV from GetKeyDia, then embed the member's chiefId
 * encrypted with them.
 */
package chief.health.ui.community.social.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import chief.health.BaseApplication
import chief.health.manager.KeystoreUtil
import chief.health.retrofit.RetrofitManager
import chief.health.ui.base.BaseFragment
import chief.health.ui.common.Common
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.GetKeyDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.common.view.WebViewDia
import chief.health.ui.community.component.CommunityScreen
import chief.health.ui.community.family.main.viewmodel.FamilyViewModel
import chief.health.ui.community.qrcode.view.QrDisplayDia
import chief.health.ui.community.qrcode.view.QrScanDia
import chief.health.ui.community.social.viewmodel.CommunityViewModel
import chief.health.ui.community.view.CommunityMainFg
import chief.health.ui.dashboard.view.DailyMissionDia
import chief.health.ui.dashboard.viewmodel.MainViewModel
import chief.health.ui.member.account.view.MemberTextEditDia
import chief.health.ui.member.main.view.MallWebViewDia
import chief.health.ui.member.point.view.PointDia
import chief.health.ui.member.point.viewmodel.PointViewModel
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * TAG defaults to the runtime class name through javaClass, overriding the property declared by
 * BaseFragment.
 */
class NewSocialFg(override var TAG: String = javaClass.name) : BaseFragment() {
    companion object {
        /**
         * Factory with no arguments; the fragment is built without a Bundle.
         */
        fun newInstance(): NewSocialFg {
            return NewSocialFg()
        }
    }

    /**
     * Fragment-scoped through Koin, so each NewSocialFg gets its own instance; it receives member
     * info and points here and is asked to reload home and challenge data when the fragment is
     * shown again.
     */
    private val communityViewModel: CommunityViewModel by viewModel()
    /**
     * Activity-scoped, so this is the same instance the host activity holds; its member info is
     * the source copied into communityViewModel.
     */
    private val mainViewModel: MainViewModel by activityViewModel()
    /**
     * Source of the point total fetched by getCurrentPoint.
     */
    private val pointViewModel: PointViewModel by viewModel()
    /**
     * Used only by handleCode, for the two family QR actions.
     */
    private val familyViewModel: FamilyViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Observed with viewLifecycleOwner, so the observer is removed when the view is destroyed;
        // each new member info value is pushed into communityViewModel.
        mainViewModel.memberInfoLiveData.observe(viewLifecycleOwner) {
            communityViewModel.updateMemberInfo(it!!)
        }
        // The callbacks below are built inside setContent so they can reach childFragmentManager
        // and the view models, and each is handed to CommunityScreen.
        val composeView = ComposeView(requireContext()).apply {
            setContent {
                val lifecycleOwner = LocalLifecycleOwner.current

                // Keyed on lifecycleOwner: if the owner changes, onDispose removes the old
                // observer and a new one is added, so point refreshes never stay attached to a
                // stale lifecycle.
                DisposableEffect(lifecycleOwner) {
                    val observer = LifecycleEventObserver { _, event ->
                        when (event) {
                            // Refreshes points each time the owner reaches STARTED, for example
                            // when returning from an outside activity opened by startActivity
                            // below.
                            Lifecycle.Event.ON_START -> {
                                getCurrentPoint()
                            }
                            else -> {}
                        }
                    }
                    lifecycleOwner.lifecycle.addObserver(observer)

                    onDispose {
                        lifecycleOwner.lifecycle.removeObserver(observer)
                    }
                }

                val onEditText: () -> Unit = {
                    val dia = MemberTextEditDia.newInstance().setType(0)
                    dia.show(childFragmentManager)
                }
                // Requests the member's QR image as a 250 dp square in pixels: with density 2.75
                // both sides are Math.round(687.5) = 688. Loading is hidden on both outcomes; on
                // error nothing else is shown, and on success the result goes straight to
                // QrDisplayDia.setSrc.
                val onSocialQrClick: () -> Unit = {
                    val density = Common.getDensity(requireContext())
                    LoadingDia.showLoading(childFragmentManager)
                    communityViewModel.getSocialQrBase64(
                        Math.round(250 * density),
                        Math.round(250 * density)
                    ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                            onError = {
                                LoadingDia.hideLoading(childFragmentManager)
                                MsgDia.newInstance().setContent("${it.message}").show(childFragmentManager)
                            },
                            onSuccess = {
                                LoadingDia.hideLoading(childFragmentManager)
                                val dia = QrDisplayDia.newInstance()
                                    .setHintText("掃描行動條碼，輕鬆加入好友，一起變健康。")
                                    .setSrc(it)
                                dia.show(childFragmentManager)
                            }
                        ).addTo(onCreateCompositeDisposable)
                }
                // The scanner's callback hands the raw text to handleCode as an API code plus
                // payload.
                val onScanClick: () -> Unit = {
                    val dia = QrScanDia.newInstance()
                        .setHintText("掃描行動條碼，邀請好友或加入挑戰活動，一起變健康。")
                        .setOnGetCode {
                            // A scanned code may carry its API code in front, separated by "|"
                            if (it.contains("|")) {
                                // Because the text contains "|", split yields at least two parts;
                                // only the first two are used, so "A|B|C" calls handleCode("A",
                                // "B") and "C" is dropped.
                                it.split("|").apply {
                                    handleCode(this[0], this[1])
                                }
                            } else {
                                // Text without a separator is treated as a friend request code.
                                handleCode(CommunityMainFg.apiCodeRequestFriend, it)
                            }
                        }
                    dia.show(childFragmentManager)
                }
                val onMallClick: () -> Unit = {
                    val dia = MallWebViewDia.newInstance()
                    dia.show(childFragmentManager)
                }
                val onPointClick: () -> Unit = {
                    val dia = PointDia.newInstance()
                    dia.show(childFragmentManager)
                }
                // CommunityScreen passes a contest sid; the key and IV arrive asynchronously
                // through GetKeyDia's success callback, and only then is the URL built and opened.
                val onContestSid: (String) -> Unit = { sid ->
                    val dia = GetKeyDia.newInstance()
                        .setOnSuccess { key, iv ->
                            var url = RetrofitManager.chiefBaseUrl
                            val browserIntent = Intent(Intent.ACTION_VIEW)
                            // Only the developer condition changes the host, by appending port
                            // 8112; uat and production use chiefBaseUrl unchanged, so a developer
                            // build opens chiefBaseUrl + ":8112" +
                            // "/appsocial/challenge/officialcontestdet?cid=…&sid=…".
                            when (BaseApplication.condition) {
                                BaseApplication.ServerCondition.uat -> {
                                    url += ""
                                }
                                BaseApplication.ServerCondition.developer -> {
                                    url += ":8112"
                                }
                                BaseApplication.ServerCondition.production -> {

                                }
                            }
                            // memberData must already be loaded when the key arrives; the !!
                            // throws otherwise.
                            val cid = preferManager.memberData!!.chiefId

                            browserIntent.data = Uri.parse(
                                "${url}/appsocial/challenge/officialcontestdet?cid=${
                                    Common.urlEncode(
                                        KeystoreUtil.encryptByKeyIv(
                                            cid,
                                            key,
                                            iv
                                        )
                                    )
                                }&sid=${sid}"
                            )
                            // An ACTION_VIEW intent for a web URI is handled by a browser or other
                            // app outside this one; if none can handle it, startActivity throws
                            // ActivityNotFoundException.
                            startActivity(browserIntent)
                        }
                    dia.show(childFragmentManager)
                }
                // Builds the invitation from the member's nickname and the challenge name: the
                // Facebook text keeps line breaks, while the LINE text is a single line because it
                // travels inside a URI.
                val onShareName: (String) -> Unit = { name ->
                    val locateName = preferManager.memberData!!.nickname
                    val content =
                        "${locateName}邀請你一起加入晨光樂活大會挑戰賽\n【${name}】\n#晨光樂活"
                    val dia = ShareDia.newInstance()
                        .setOnFbClick {
                            // The quote carries the invitation text, while the shared link is a
                            // fixed URL.
                            val shareLinkContent = ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse("https://app.example/"))
                                .setQuote(content)
                                .build()
                            val shareDialog = ShareDialog(requireActivity())
                            // AUTOMATIC lets the Facebook SDK choose between its native app flow
                            // and a web dialog.
                            shareDialog.show(shareLinkContent, ShareDialog.Mode.AUTOMATIC)
                        }
                        .setOnLineClick {
                            // Nickname and text are read again at click time, so a nickname
                            // changed after the share dialog opened is picked up here but not in
                            // the Facebook text, which was built when onShareName ran.
                            val locateName =
                                preferManager.memberData!!.nickname
                            val content =
                                "${locateName}邀請你一起加入晨光樂活大會挑戰賽【${name}】#晨光樂活"
                            // The URL-encoded message text is appended after the LINE text-message
                            // path, so opening the URI pre-fills it in LINE.
                            val uri = Uri.parse("https://line.me/R/msg/text/?" + java.net.URLEncoder.encode(content))
                            val lineIntent = Intent(Intent.ACTION_VIEW, uri)
                            startActivity(lineIntent)
                        }
                    dia.show(childFragmentManager)
                }
                val onDailyMission: () -> Unit = {
                    val dia = DailyMissionDia.newInstance()
                    dia.show(childFragmentManager)
                }

                // CommunityScreen receives only callbacks; onOpenWebview and generateUrlToWebview are
                // bound method references, and onChtClose clears the challenge
                // summary list held by communityViewModel.
                CommunityScreen(
                    onNickNameEdit = onEditText,
                    onShowQrCode = onSocialQrClick,
                    onScanQrcode = onScanClick,
                    onMarket = onMallClick,
                    onPointClick = onPointClick,
                    onOpenBrowserFromBanner = onContestSid,
                    onShare = onShareName,
                    onOpenWebview = ::onOpenWebview,
                    onChtClose = communityViewModel::clearChtChallengeSummaryListData,
                    generateUrlToWebview = ::generateUrlToWebview,
                    onDailyMission = onDailyMission,
                )
            }
        }

        return composeView
    }

    /**
     * Fetches the point total on the io scheduler and writes it to communityViewModel as a string,
     * so 1200 becomes "1200". Errors are ignored, leaving the last value in place. Called on
     * lifecycle start and when the fragment becomes visible, so two requests may overlap; both
     * write the same field. Tracked in disposableBag, while the dialog-driven calls use
     * onCreateCompositeDisposable.
     */
    fun getCurrentPoint() {
        pointViewModel.getCurrentPoint()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { },
                onSuccess = {
                    communityViewModel.updatePoint("${it}")
                }
            ).addTo(disposableBag)
    }

    /**
     * Hiding and showing a fragment through a transaction sends no lifecycle start event, so
     * coming back into view is caught here and points, home info and the challenge summary list
     * are reloaded; becoming hidden triggers nothing.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            getCurrentPoint()
            communityViewModel.getHomeinfo4()
            communityViewModel.getChtChallengeSummaryList()
        }
    }

    /**
     * Opens a URL from CommunityScreen inside WebViewDia rather than in an outside browser.
     */
    private fun onOpenWebview(url: String) {
        val dia = WebViewDia.newInstance()
            .setUrl(url)
        dia.show(childFragmentManager)
    }

    /**
     * Unlike onContestSid, the result opens in WebViewDia. param is appended right after the host
     * and the URL-encoded ciphertext right after param, so param must end with its own query key:
     * "/page?cid=" gives host + "/page?cid=" + encoded cid.
     */
    private fun generateUrlToWebview(param: String) {
        var url = RetrofitManager.chiefBaseUrl
        // Same host rule as onContestSid: only developer appends :8112.
        when (BaseApplication.condition) {
            BaseApplication.ServerCondition.uat -> {
                url += ""
            }
            BaseApplication.ServerCondition.developer -> {
                url += ":8112"
            }
            BaseApplication.ServerCondition.production -> {

            }
        }
        val goUrl = "$url$param"
        val dia = GetKeyDia.newInstance()
            .setOnSuccess { key, iv ->
                val fixUrl =
                    goUrl + Common.urlEncode(
                        KeystoreUtil.encryptByKeyIv(
                            preferManager.memberData!!.chiefId,
                            key,
                            iv
                        )
                    )
                Intent(Intent.ACTION_VIEW).setData(Uri.parse(fixUrl))
                // Shadows the outer dia; this WebViewDia is shown once the key dialog reports
                // success.
                val dia = WebViewDia.newInstance().setUrl(fixUrl)
                dia.show(childFragmentManager)
            }
        dia.show(childFragmentManager)
    }

    /**
     * Dispatches a scanned payload by comparing apiCode with the CommunityMainFg constants in
     * order; an apiCode matching none does nothing, with no loading or message. Every branch has
     * one shape: run the request on io, show loading at subscribe time, hide it on either outcome,
     * then show a MsgDia with a fixed success text or the error's message.
     */
    private fun handleCode(apiCode: String, code: String) {
        if (apiCode == CommunityMainFg.apiCodeRequestFriend) {
            communityViewModel.requestSocialFriend(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // doOnSubscribe runs on the thread that calls subscribe, not on io, since
                    // subscribeOn moves only the upstream work; loading is therefore shown before
                    // the request starts.
                    LoadingDia.showLoading(childFragmentManager)
                }
                .doOnSuccess { }
                .subscribe(
                    {
                        LoadingDia.hideLoading(childFragmentManager)
                        val dia = MsgDia.newInstance()
                            .setContent("已送出好友邀請碼")
                        dia.show(childFragmentManager)
                    },
                    {
                        LoadingDia.hideLoading(childFragmentManager)
                        val dia = MsgDia.newInstance()
                            .setContent("${it.message}")
                        dia.show(childFragmentManager)
                    }
                )
                .addTo(onCreateCompositeDisposable)
        } else if (apiCode == CommunityMainFg.apiCodeParticipateChallenge) {
            // Challenge join by scanned code; its success text is the same as in the team-join
            // branch.
            communityViewModel.participatechallenge(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    LoadingDia.showLoading(childFragmentManager)
                }
                .doOnSuccess { }
                .subscribe(
                    {
                        LoadingDia.hideLoading(childFragmentManager)
                        val dia = MsgDia.newInstance()
                            .setContent("挑戰活動加入成功，請至大會任務查詢")
                        dia.show(childFragmentManager)
                    },
                    {
                        LoadingDia.hideLoading(childFragmentManager)
                        val dia = MsgDia.newInstance()
                            .setContent("${it.message}")
                        dia.show(childFragmentManager)
                    }
                )
                .addTo(onCreateCompositeDisposable)
        } else if (apiCode == CommunityMainFg.apiCodeJoinFamily) {
            // Both family branches go through the fragment-scoped familyViewModel rather than
            // communityViewModel.
            familyViewModel.joinFamily(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    LoadingDia.showLoading(childFragmentManager)
                }
                .doOnSuccess { }
                .subscribe(
                    {
                        LoadingDia.hideLoading(childFragmentManager)
                        val dia = MsgDia.newInstance()
                            .setContent("家庭加入成功")
                        dia.show(childFragmentManager)
                    },
                    {
                        LoadingDia.hideLoading(childFragmentManager)
                        val dia = MsgDia.newInstance()
                            .setContent("${it.message}")
                        dia.show(childFragmentManager)
                    }
                )
                .addTo(onCreateCompositeDisposable)
        } else if (apiCode == CommunityMainFg.apiCodeNewFamilyMember) {
            familyViewModel.newFamilyMember(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    LoadingDia.showLoading(childFragmentManager)
                }
                .subscribe(
                    {
                        LoadingDia.hideLoading(childFragmentManager)
                        val dia = MsgDia.newInstance()
                            .setContent("家庭成員帳號加入成功")
                        dia.show(childFragmentManager)
                    },
                    {
                        LoadingDia.hideLoading(childFragmentManager)
                        val dia = MsgDia.newInstance()
                            .setContent("${it.message}")
                        dia.show(childFragmentManager)
                    }
                )
                .addTo(onCreateCompositeDisposable)
        } else if (apiCode == CommunityMainFg.apiCodeJoinchalteam) {
            // Team join reuses the challenge success text, so the user sees the same confirmation
            // for both challenge codes.
            communityViewModel.joinchalteam(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    LoadingDia.showLoading(childFragmentManager)
                }
                .subscribe(
                    {
                        LoadingDia.hideLoading(childFragmentManager)
                        val dia = MsgDia.newInstance()
                            .setContent("挑戰活動加入成功，請至大會任務查詢")
                        dia.show(childFragmentManager)
                    },
                    {
                        LoadingDia.hideLoading(childFragmentManager)
                        val dia = MsgDia.newInstance()
                            .setContent("${it.message}")
                        dia.show(childFragmentManager)
                    }
                )
                .addTo(onCreateCompositeDisposable)
        }
    }
}
