/*
 * Shows a full-screen dialog whose Compose UI has a navigation bar with settings, QR-display and
 * QR-scan actions, followed by a family member tab row and a horizontal pager. onCreateView starts
 * the family data load, then collects the view model's member list and loading flag as state, so
 * the screen recomposes whenever the view model publishes new values. Text from a scanned code is
 * split into an api prefix and a code, and handleCode uses the prefix to pick a view-model
 * request. Each request shows a loading dialog while it runs and then a MsgDia with the result,
 * and its subscription is added to the base class's onCreateCompositeDisposable.
 */
package chief.health.ui.community.family.main.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import chief.health.R
import chief.health.extension.clickableNoRipple
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.component.LoadingDialog
import chief.health.ui.common.component.NavBar
import chief.health.ui.common.view.MsgDia
import chief.health.ui.community.family.icare.view.CareIDia
import chief.health.ui.community.family.main.viewmodel.FamilyViewModel
import chief.health.ui.community.qrcode.view.QrDisplayDia
import chief.health.ui.community.qrcode.view.QrScanDia
import chief.health.ui.community.social.viewmodel.SocialViewModel
import chief.health.ui.community.view.CommunityMainFg
import chief.health.ui.dashboard.consultant.component.FamilMemberTab
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Full-screen dialog fragment built on BaseFullDia; TAG defaults to the runtime class name of the
 * instance and can be overridden through the constructor.
 */
class FamilyDia(override var TAG: String = javaClass.name) : BaseFullDia() {

    /**
     * Internal rather than private, so other code in the module that holds this dialog, such as
     * FamilyPage through its dia argument, can reach it.
     */
    internal val familyViewModel : FamilyViewModel by viewModel()
    /**
     * Used only by handleCode, for the friend-request, challenge and challenge-team codes.
     */
    private val socialViewModel : SocialViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog window is built; a frameless
        // translucent theme leaves all drawing to the Compose content.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Called every time the view is created, so reopening the dialog reloads the member list;
        // until it arrives, the UI shows whatever list the view model already holds.
        familyViewModel.getFamilyData3000()
        val view = ComposeView(requireContext())
        view.setContent {
            // The setContent lambda has no receiver, so this is the dialog fragment itself; it is
            // captured here to pass to FamilyPage and to reach its childFragmentManager from inner
            // lambdas.
            val dia = this
            val familyMemberDatas by familyViewModel.familyUiMemberDatas.collectAsState()
            // The page count is a lambda that reads the current list size, so the pager follows
            // list updates; for example, three members give pages 0 to 2.
            val pagerState = rememberPagerState(pageCount = { familyMemberDatas.size })
            val coroutineScope = rememberCoroutineScope()
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .systemBarsPadding()
                    .background(Color.White)
            ) {
                Box(
                    contentAlignment = Alignment.TopStart
                ) {
                    // The back action dismisses the whole dialog.
                    NavBar("家庭") {
                        dismiss()
                    }
                    Row(
                        modifier = Modifier.align(Alignment.CenterEnd),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.icon_setting_gray),
                            contentDescription = null,
                            modifier = Modifier
                                .size(40.dp)
                                .padding(8.dp)
                                .clickableNoRipple {
                                    // Opens CareIDia as a child of this dialog, so it is tied to
                                    // this dialog's fragment manager.
                                    CareIDia.newInstance().show(childFragmentManager)
                                },
                            contentScale = ContentScale.FillBounds,
                            colorFilter = ColorFilter.tint(Color.White)
                        )
                        Image(
                            painter = painterResource(id = R.drawable.icon_qrcode),
                            contentDescription = null,
                            modifier = Modifier
                                .size(40.dp)
                                .padding(8.dp)
                                .clickableNoRipple {
                                    // The QR size is 250 dp converted to pixels and rounded to an
                                    // Int for both width and height; for example, a density of 3.0
                                    // gives a 750 by 750 request.
                                    familyViewModel.getFamilyQrBase64(
                                        Math.round(
                                            Common.getDensity(requireContext()) * 250f
                                        ),
                                        Math.round(
                                            Common.getDensity(requireContext()) * 250f
                                        )
                                    )
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnSubscribe {
                                            // The loading dialog appears on subscribe, and
                                            // doFinally hides it whether the request succeeds,
                                            // fails or is disposed.
                                            LoadingDia.showLoading(dia.childFragmentManager)
                                        }
                                        .doFinally {
                                            LoadingDia.hideLoading(childFragmentManager)
                                        }
                                        .subscribeBy(onError = {
                                            MsgDia.newInstance()
                                                .setContent("${it.message}")
                                                .show(childFragmentManager)
                                        }, onSuccess = { qrBase64 ->
                                            QrDisplayDia.newInstance()
                                                .setHintText("掃描行動條碼，加入家庭帳號，時時關心全家人健康")
                                                .setSrc(qrBase64)
                                                .show(childFragmentManager)
                                        })
                                        .addTo(onCreateCompositeDisposable)
                                },
                            contentScale = ContentScale.FillBounds,
                            colorFilter = ColorFilter.tint(Color.White)
                        )
                        Image(
                            painter = painterResource(id = R.drawable.scan),
                            contentDescription = null,
                            modifier = Modifier
                                .size(40.dp)
                                .padding(8.dp)
                                .clickableNoRipple {
                                    // The scanner hands back raw text that is routed through
                                    // handleCode once a code is read.
                                    QrScanDia.newInstance()
                                        .setHintText("掃描行動條碼，加入家庭帳號，時時關心全家人健康")
                                        .setOnGetCode {
                                            // Text of the form api|code is split on the pipe, and
                                            // only the first two parts are used; for example,
                                            // "a|b|c" gives api "a" and code "b". Text without a
                                            // pipe is treated as a new-family-member code.
                                            if (it.contains("|")) {
                                                val code =
                                                    it.split("|")
                                                handleCode(code[0], code[1])
                                            } else {
                                                handleCode(
                                                    CommunityMainFg.apiCodeNewFamilyMember,
                                                    it
                                                )
                                            }
                                        }
                                        .show(childFragmentManager)
                                },
                            contentScale = ContentScale.FillBounds,
                            colorFilter = ColorFilter.tint(Color.White)
                        )
                    }
                }
                // The tabs and pager are only composed once members exist; with an empty list,
                // nothing appears below the navigation bar.
                if (familyMemberDatas.isNotEmpty()) {
                    // The current pager page drives the tab selection. A tab click gives its index
                    // to scrollPage inside a coroutine tied to this composition, because pager
                    // scrolling is a suspend call.
                    FamilMemberTab(
                        familyMemberDatas,
                        pager = pagerState.currentPage
                    ) {
                        coroutineScope.launch {
                            ScrollToPageAction(pagerState, it)(this)
                        }
                    }
                    // Each page shows the member at its index (FamilyMemberPage) from the view
                    // model's member list.
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.fillMaxSize(),
                        pageContent = {
                            FamilyMemberPage(it, familyViewModel.familyUiMemberDatas.collectAsState(), dia)
                        }
                    )
                }
            }
            // This overlay follows the view model's isLoading flag and is separate from the
            // LoadingDia shown around the Rx requests.
            LoadingDialog(visible = familyViewModel.isLoading.collectAsState().value)
        }
        return view
    }

    /**
     * Compares api with the CommunityMainFg constants in order, and an unmatched api does nothing.
     * Every branch subscribes on the io scheduler and observes on the main thread. It shows
     * LoadingDia for the length of the call, then shows a MsgDia with either a success text or the
     * throwable's message. A throwable without a message is shown as the text null, because of the
     * string template.
     */
    private fun handleCode(api:String, code: String) {
        if (api == CommunityMainFg.apiCodeRequestFriend) {
            // Sends a friend request with the scanned code; a success only confirms that the
            // invitation was sent.
            socialViewModel.requestSocialFriend(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    LoadingDia.showLoading(childFragmentManager)
                }
                .doFinally {
                    LoadingDia.hideLoading(childFragmentManager)
                }
                .subscribe({
                    MsgDia.newInstance()
                        .setContent("已送出好友邀請碼")
                        .show(childFragmentManager)
                }, {
                    MsgDia.newInstance()
                        .setContent("${it.message}")
                        .show(childFragmentManager)
                })
                .addTo(onCreateCompositeDisposable)
        } else if (api == CommunityMainFg.apiCodeParticipateChallenge) {
            // Joins the challenge identified by the code; the success message points the user to
            // the challenge task list.
            socialViewModel.participatechallenge(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    LoadingDia.showLoading(childFragmentManager)
                }
                .doFinally {
                    LoadingDia.hideLoading(childFragmentManager)
                }
                .subscribe({
                    MsgDia.newInstance()
                        .setContent("挑戰活動加入成功，請至大會任務查詢")
                        .show(childFragmentManager)
                }, {
                    MsgDia.newInstance()
                        .setContent("${it.message}")
                        .show(childFragmentManager)
                })
                .addTo(onCreateCompositeDisposable)
        } else if (api == CommunityMainFg.apiCodeJoinFamily) {
            // On success, the family data is reloaded after the message, so the newly joined
            // family's members replace the current tabs and pages.
            familyViewModel.joinFamily(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    LoadingDia.showLoading(childFragmentManager)
                }
                .doFinally {
                    LoadingDia.hideLoading(childFragmentManager)
                }
                .subscribe({
                    MsgDia.newInstance()
                        .setContent("家庭加入成功")
                        .show(childFragmentManager)
                    familyViewModel.getFamilyData3000()
                }, {
                    MsgDia.newInstance()
                        .setContent("${it.message}")
                        .show(childFragmentManager)
                })
                .addTo(onCreateCompositeDisposable)
        } else if (api == CommunityMainFg.apiCodeNewFamilyMember) {
            // Adds the scanned account as a family member, then reloads the family data so the new
            // member shows up as a tab.
            familyViewModel.newFamilyMember(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    LoadingDia.showLoading(childFragmentManager)
                }
                .doFinally {
                    LoadingDia.hideLoading(childFragmentManager)
                }
                .subscribe({
                    MsgDia.newInstance()
                        .setContent("家庭成員帳號加入成功")
                        .show(childFragmentManager)
                    familyViewModel.getFamilyData3000()
                }, {
                    MsgDia.newInstance()
                        .setContent("${it.message}")
                        .show(childFragmentManager)
                })
                .addTo(onCreateCompositeDisposable)
        } else if (api == CommunityMainFg.apiCodeJoinchalteam) {
            // Joins a challenge team with the code and shows the same success text as the
            // challenge branch.
            socialViewModel.joinchalteam(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    LoadingDia.showLoading(childFragmentManager)
                }
                .doFinally {
                    LoadingDia.hideLoading(childFragmentManager)
                }
                .subscribe({
                    MsgDia.newInstance()
                        .setContent("挑戰活動加入成功，請至大會任務查詢")
                        .show(childFragmentManager)
                }, {
                    MsgDia.newInstance()
                        .setContent("${it.message}")
                        .show(childFragmentManager)
                })
                .addTo(onCreateCompositeDisposable)
        }
    }

    companion object {
        /**
         * Tag that remove uses to look the dialog up in a fragment manager.
         */
        val TAG = javaClass.name
        /**
         * Plain factory that takes no arguments and passes nothing through a Bundle.
         */
        fun newInstance(): FamilyDia {
            return FamilyDia()
        }
        /**
         * Removes the fragment found under TAG, if there is one. If none is found, an empty
         * transaction is still committed. commitAllowingStateLoss lets this run even after the
         * host has saved its state, where a plain commit would throw.
         */
        fun remove(fm: FragmentManager) {
            val fragmentTransaction = fm.beginTransaction()
            fm.findFragmentByTag(TAG)?.run {
                fragmentTransaction.remove(this)
            }
            fragmentTransaction.commitAllowingStateLoss()
        }
    }
}
