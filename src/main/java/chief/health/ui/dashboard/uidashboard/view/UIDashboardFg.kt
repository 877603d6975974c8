/*
 * Builds the home dashboard as a Compose screen inside a fragment. The screen has a background and
 * avatar image, or a loading screen while the AI is generating. It also has step and calorie
 * progress circles at the top, a left column of footer buttons and a right column of header
 * buttons, and a set of dialogs shown on top. Some dialog visibility lives in state remembered
 * inside the composition. The rest lives in UiDashboardViewModel state, which the composition
 * reads and which checkNewMemberIconNeedShow, checkRapidIconShow and onHiddenChanged update. Rx
 * requests run on the io scheduler and, where they touch UI state, post back to the main thread.
 * Their disposables go into disposableBag or onCreateCompositeDisposable from BaseFragment.
 * onCreateView sets up the composition, onViewCreated then checks the rapid icon, and each time
 * the fragment is un-hidden the icons and target data are refreshed.
 */
package chief.health.ui.dashboard.uidashboard.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import chief.health.BaseApplication
import chief.health.R
import chief.health.manager.KeystoreUtil
import chief.health.retrofit.RetrofitManager
import chief.health.ui.activity.AiTalkActivity
import chief.health.ui.base.BaseFragment
import chief.health.ui.common.Common
import chief.health.ui.common.component.DrawableIconWithLabel
import chief.health.ui.common.component.LoadingDialog
import chief.health.ui.common.view.BindWebViewDia
import chief.health.ui.common.view.GetKeyDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.common.view.PhotoUtilDia
import chief.health.ui.common.viewmodel.HamiViewModel
import chief.health.ui.dashboard.data.DashboardButtonItem
import chief.health.ui.dashboard.digimed.view.DigimedNewMainDia
import chief.health.ui.dashboard.healthkeep.view.HealthKeepDia
import chief.health.ui.dashboard.healthkeep.view.PushMsgDia
import chief.health.ui.dashboard.uidashboard.component.AiConsultantSelectDialog
import chief.health.ui.dashboard.uidashboard.component.AiStyleDialog
import chief.health.ui.dashboard.uidashboard.component.AiTalkDialog
import chief.health.ui.dashboard.uidashboard.component.BackgroundDialog
import chief.health.ui.dashboard.uidashboard.component.ChtSignAgreen
import chief.health.ui.dashboard.uidashboard.component.CircleTargetView
import chief.health.ui.dashboard.uidashboard.component.ClothesDialog
import chief.health.ui.dashboard.uidashboard.component.CoachFilmsDialog
import chief.health.ui.dashboard.uidashboard.component.CoachsDialog
import chief.health.ui.dashboard.uidashboard.component.GenderDialog
import chief.health.ui.dashboard.uidashboard.component.HamipointActivityWebViewDialog
import chief.health.ui.dashboard.uidashboard.component.PantsDialog
import chief.health.ui.dashboard.uidashboard.component.RecordTypeSelectDialog
import chief.health.ui.dashboard.uidashboard.component.SkirtsDialog
import chief.health.ui.dashboard.uidashboard.component.ThemeDialog
import chief.health.ui.dashboard.uidashboard.component.UpDialog
import chief.health.ui.dashboard.uidashboard.component.VideoPlayerDialog
import chief.health.ui.dashboard.uidashboard.viewmodel.UiDashboardViewModel
import chief.health.ui.dashboard.view.DailyMissionDia
import chief.health.ui.dashboard.view.NewMemberMissionDia
import chief.health.ui.dashboard.viewmodel.MainViewModel
import chief.health.ui.member.account.view.MemberMainDia
import chief.health.ui.member.main.view.MallWebViewDia
import chief.health.ui.member.setting.device.view.DeviceOptionDia
import chief.health.ui.member.upgrade.view.NewImageGoodsDia
import chief.health.ui.rapid.view.RapidMissionDia
import chief.health.ui.rapid.viewmodel.RapidViewModel
import chief.health.ui.record.bmi.viewmodel.BmiViewModel
import chief.health.ui.record.bp.viewmodel.BpViewModel
import chief.health.ui.record.bs.viewmodel.BsViewModel
import chief.health.ui.record.food.data.Food
import chief.health.ui.record.food.view.AddPhotoFoodRecordDia
import chief.health.ui.record.food.view.PhotoSearchFoodDia
import chief.health.ui.record.food.viewmodel.FoodViewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class UIDashboardFg(
    override var TAG: String = UIDashboardFg.javaClass.name,
) : BaseFragment() {
    /**
     * Activity-scoped view models are shared with other fragments of the host activity, so flags
     * such as the new-member and rapid icon states keep their values while this fragment is
     * hidden.
     */
    private val mainViewModel: MainViewModel by activityViewModel()
    val uiDashboardViewModel: UiDashboardViewModel by activityViewModel()
    /**
     * These view models are scoped to this fragment and are recreated with it; of them, only
     * hamiViewModel and rapidViewModel are used in this class.
     */
    private val foodViewModel: FoodViewModel by viewModel()
    private val hamiViewModel: HamiViewModel by viewModel()
    private val rapidViewModel: RapidViewModel by viewModel()
    private val bmiViewModel: BmiViewModel by viewModel()
    private val bpViewModel: BpViewModel by viewModel()
    private val bsViewModel: BsViewModel by viewModel()

    companion object {
        val TAG: String = javaClass.name

        // Attaches an empty Bundle; nothing in this class reads arguments back.
        fun newInstance(): UIDashboardFg {
            val fg = UIDashboardFg()
            val args = Bundle()
            fg.arguments = args
            return fg
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Passing false only updates the rapid icon flag and never opens RapidMissionDia on its
        // own.
        checkRapidIconShow(false) //檢查快速記錄任務圖示是否需要出現
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The whole screen is one ComposeView built from requireContext(). State created with
        // remember lives as long as this composition and is lost when the view is recreated.
        return ComposeView(requireContext()).apply {
            setContent {
                // --- 狀態管理 ---
                val showTheme = remember { mutableStateOf(false) }
                // Each flag adds its dialog to the composition while true, and that dialog's
                // onDismiss sets it back to false.
                val showClothes = remember { mutableStateOf(false) }
                val showUp = remember { mutableStateOf(false) }
                val showPants = remember { mutableStateOf(false) }
                val showSkirts = remember { mutableStateOf(false) }
                val showBackground = remember { mutableStateOf(false) }
                val showGender = remember { mutableStateOf(false) }
                val showAiStyle = remember { mutableStateOf(false) }
                val showCoachs = remember { mutableStateOf(false) }
                val showCoachFilms = remember { mutableStateOf(false) }
                val showAiConsultant = remember { mutableStateOf(false) }
                val showAiTalk = remember { mutableStateOf(false) }
                val showRecordType = remember { mutableStateOf(false) }
                // Raised by doOnSubscribe and cleared by doFinally of the coach video request, so
                // LoadingDialog covers exactly the time that request is in flight, whether it
                // succeeds or fails.
                val isLoading = remember { mutableStateOf(false) }
                // Defaults to true. CoachsDialog overwrites it through onSelectGender, and
                // CoachFilmsDialog reads it to pick "boy" or "girl" for the video lookup.
                val coachIsBoy = remember { mutableStateOf(true) }
                // Null means no player. A non-null URL composes VideoPlayerDialog, and that
                // dialog's dismiss callback sets it back to null.
                val videoUrl = remember { mutableStateOf<String?>(null) }

                // --- LiveData 觀察 ---
                val memberInfo by mainViewModel.memberInfoLiveData.observeAsState()
                // Runs on every recomposition while member info is present, copying isDigimedUser
                // into the view model's digimed flag. A null member info leaves the flag
                // unchanged.
                memberInfo?.let {
                    uiDashboardViewModel.isShowDigimed.value = it.isDigimedUser()
                }

                // --- Dialog 顯示邏輯 ---
                val showChtSign = uiDashboardViewModel.isShowChtSign
                // Agree and decline both clear the same view model flag, so the dialog closes
                // either way and only the flag's owner can bring it back.
                if (showChtSign.value) {
                    ChtSignAgreen(
                        onDismissRequest = { showChtSign.value = false },
                        onSuccess = { showChtSign.value = false }
                    )
                }

                // Reading .value here subscribes this composition to the flag. The LaunchedEffect
                // is keyed on the value, so it reruns each time the flag flips and opens the
                // mission dialog only on a change to true.
                val newMemberDialog = uiDashboardViewModel.isShowNewMemberDialog.value
                LaunchedEffect(newMemberDialog) {
                    if (newMemberDialog) showNewMissionDia()
                }
                // Runs once when the composition starts. Passing true sets the dialog flag
                // whenever any new-member mission is unfinished, which then triggers the effect
                // above.
                LaunchedEffect(Unit) {
                    checkNewMemberIconNeedShow(true)
                }
                // Start-up routing, then every UI event of the view model moves the dialog flags.
                LaunchedEffect(Unit) {
                    collectUiEvents(isLoading, showTheme, showBackground, showClothes, showPants, showSkirts, showUp,
                        showGender, showAiStyle, showCoachs, showCoachFilms, showAiConsultant, showRecordType)
                }

                // --- Lifecycle Observer ---
                // 取得當前的 LifecycleOwner
                val lifecycleOwner = LocalLifecycleOwner.current

                // 使用 DisposableEffect 來監聽生命週期事件
                DisposableEffect(lifecycleOwner) {
                    // 定義一個 LifecycleEventObserver
                    val observer = LifecycleEventObserver { _, event ->
                        // 當組件的生命週期事件發生時，檢查是否為 ON_START
                        if (event == Lifecycle.Event.ON_START) {
                            // A Lifecycle delivers the events leading up to its current state to a
                            // newly added observer. So this update runs once when the effect
                            // starts while already started, and again on every later ON_START.
                            val obs = hamiViewModel.updateHamiStatusTOServer()
                                .subscribeOn(Schedulers.io())
                            // Only onError is given and it is empty, so failures are ignored. The
                            // disposable joins disposableBag, and no thread switch is made because
                            // no UI is touched.
                            obs.subscribeBy(
                                onError = {}
                            ).addTo(disposableBag)

                        }
                    }
                    // 將觀察者添加到 LifecycleOwner 中
                    lifecycleOwner.lifecycle.addObserver(observer)

                    // 當 Composable 從螢幕上移除時，onDispose 會被呼叫
                    onDispose {
                        // 清理工作，移除觀察者，防止記憶體洩漏
                        lifecycleOwner.lifecycle.removeObserver(observer)
                    }
                }

                // --- 主要佈局 (Box) ---
                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.TopStart
                ) {
                    // --- 背景與角色圖像 ---
                    val isAiGenerating by uiDashboardViewModel.isAiGenerating.collectAsState()
                    // While generating, the loading image and spinner replace both the background
                    // and the avatar; neither image URL is drawn until the flag turns false.
                    if (isAiGenerating) {
                        Image(
                            painter = painterResource(R.drawable.ai_loading_bg),
                            contentDescription = "",
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop,
                        )
                        Column(
                            modifier = Modifier.align(Alignment.Center),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(35.dp),
                                color = Color.White
                            )
                            Spacer(Modifier.size(10.dp))
                            Text(
                                text = "Loading...",
                                textAlign = TextAlign.Center,
                                style = TextStyle(
                                    color = Color.White,
                                    fontSize = 14.sp,
                                ),
                            )
                        }
                    } else {
                        // A null URL draws nothing, leaving the Box without a background image.
                        // Each new URL reloads through Coil with a crossfade.
                        val background by uiDashboardViewModel.selectedBackgroundUrl.collectAsState()
                        background?.let { url ->
                            AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(url)
                                    .crossfade(true)
                                    .build(),
                                contentDescription = "",
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Crop
                            )
                        }
                        // The avatar sits in a fixed 300 by 540 dp box at the bottom centre with
                        // 20 dp bottom padding. FillBounds stretches the image to that box
                        // whatever its aspect ratio.
                        val aiHead by uiDashboardViewModel.aiHeadUrl.collectAsState()
                        aiHead?.let { url ->
                            AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(url)
                                    .crossfade(true)
                                    .build(),
                                contentDescription = "",
                                modifier = Modifier
                                    .width(300.dp)
                                    .height(540.dp)
                                    .padding(
                                        bottom = 20.dp,
                                    )
                                    .align(alignment = Alignment.BottomCenter),
                                contentScale = ContentScale.FillBounds
                            )
                        }
                    }

                    // --- 頂部進度圓圈 ---
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 30.dp, end = 30.dp, top = 30.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each circle appears only once its state is non-null. With SpaceBetween,
                        // steps sit at the left edge and calories at the right when both exist. If
                        // only one exists, it sits at the start.
                        val stepData by uiDashboardViewModel.stepState.collectAsState()
                        stepData?.let {
                            CircleTargetView(
                                it,
                                modifier = Modifier
                            )
                        }
                        val calData by uiDashboardViewModel.calState.collectAsState()
                        calData?.let {
                            CircleTargetView(
                                it,
                                modifier = Modifier
                            )
                        }
                    }

                    // Footer 按鈕
                    val footerButtonData = listOfNotNull( // 過濾掉 null 值
                        DashboardButtonItem("商城", R.drawable.home_btn_market, onClick = { MallWebViewDia.newInstance().show(childFragmentManager) }),

                        if (uiDashboardViewModel.isShowRapidIcon.value) DashboardButtonItem(
                            "健康檢測任務",
                            R.drawable.home_btn_rapid,
                            onClick = {
                                RapidMissionDia.newInstance()
                                    .setOnSuccess { checkRapidIconShow(false) }
                                    .show(childFragmentManager)
                            }) else null,

                        if (uiDashboardViewModel.isShowNewMemberIcon.value) DashboardButtonItem(
                            "新手任務",
                            R.drawable.home_btn_newmembermission,
                            onClick = {
                                uiDashboardViewModel.isShowNewMemberDialog.value = true
                            }) else null,

                        DashboardButtonItem(
                            "每日任務",
                            R.drawable.home_btn_dailymission,
                            onClick = { DailyMissionDia.newInstance().show(childFragmentManager) }),

                        if (preferManager.getMemberData()!!.isDigimedUser()) DashboardButtonItem(
                            "數體健",
                            R.drawable.home_btn_digimed,
                            onClick = { DigimedNewMainDia.newInstance().show(childFragmentManager) }) else null
                    )

                    // Header 按鈕
                    val headerButtonData = listOf(
                        DashboardButtonItem(
                            "帳號",
                            R.drawable.home_btn_profile,
                            onClick = { MemberMainDia.newInstance().show(childFragmentManager) }),
                        DashboardButtonItem(
                            "AI分身",
                            R.drawable.home_btn_theme,
                            onClick = { uiDashboardViewModel.sendEvent(UiDashboardViewModel.UiEvent.Dialog.Show(UiDashboardViewModel.DialogType.ThemeDialog)) }),
                        DashboardButtonItem(
                            "健康量測",
                            R.drawable.home_btn_measure,
                            onClick = { DeviceOptionDia.newInstance().show(childFragmentManager) }),
                        DashboardButtonItem("AI健康顧問", R.drawable.home_btn_aiconsultant, onClick = {
                            if (preferManager.getAiConsultantGender() != null) startActivity(
                                Intent(
                                    requireActivity(),
                                    AiTalkActivity::class.java
                                )
                            ) else showAiConsultant.value = true
                        }),
                        DashboardButtonItem(
                            "個人訊息",
                            R.drawable.icon_person_message,
                            onClick = { PushMsgDia.newInstance().show(childFragmentManager) })
                    )

                    // --- 底部按鈕列 ---
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter) // 確保它在底部
                            .padding(start = 15.dp, end = 15.dp, bottom = 20.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Bottom
                    ) {
                        // --- 左側按鈕 ---
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.SpaceEvenly
                        ) {
                            // footerButtonData is built with listOfNotNull, so each conditional
                            // entry that evaluates to null is dropped. For example, with both icon
                            // flags false and a non-digimed member, only the mall and daily
                            // mission buttons appear, followed by the larger 60 dp camera button
                            // that opens RecordTypeSelectDialog. The digimed entry reads stored
                            // member data through !!, so that data must exist when this composes.
                            // The rapid button rechecks the icon after success, and the new-member
                            // button just raises the dialog flag that the LaunchedEffect above
                            // acts on.
                            footerButtonData.forEach { item ->
                                DrawableIconWithLabel(
                                    item.drawableRes,
                                    item.title,
                                    45.dp,
                                    TextStyle(
                                        color = Color.White,
                                        fontSize = dimensionResource(R.dimen.xs_text).value.sp
                                    ),
                                    item.onClick,
                                    Modifier
                                )
                            }
                            // AI拍照記錄
                            DrawableIconWithLabel(
                                R.drawable.home_btn_camera,
                                "AI拍照記錄",
                                60.dp,
                                TextStyle(
                                    color = Color.White,
                                    fontSize = dimensionResource(R.dimen.xs_text).value.sp
                                ),
                                { showRecordType.value = true },
                                Modifier
                            )
                        }
                        // --- 右側按鈕 ---
                        Column(
                            modifier = Modifier.padding(bottom = 15.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.SpaceEvenly
                        ) {
                            // The header list is always the same five buttons. The theme button
                            // sends a Dialog.Show event to the view model instead of setting
                            // showTheme. The AI consultant button starts AiTalkActivity once a
                            // consultant gender is stored; otherwise it opens the selection
                            // dialog, whose choice is then stored.
                            headerButtonData.forEach { item ->
                                DrawableIconWithLabel(
                                    item.drawableRes,
                                    item.title,
                                    45.dp,
                                    TextStyle(
                                        color = Color.White,
                                        fontSize = dimensionResource(R.dimen.xs_text).value.sp,
                                        fontWeight = FontWeight.W400
                                    ),
                                    item.onClick,
                                    Modifier
                                )
                            }
                        }
                    }

                    // --- Dialogs ---
                    LoadingDialog(visible = isLoading.value)
                    // Each dialog below is composed only while its flag is true. Clearing the flag
                    // in onDismiss removes it on the next recomposition.
                    if (showTheme.value) {
                        ThemeDialog(
                            uiDashboardViewModel = uiDashboardViewModel,
                            onDismissRequest = { showTheme.value = false }
                        )
                    }
                    // BackgroundDialog and, further down, AiStyleDialog also receive
                    // childFragmentManager, because they open fragment-based dialogs from inside
                    // Compose.
                    if (showBackground.value) {
                        BackgroundDialog(
                            fragmentManager = childFragmentManager,
                            uiDashboardViewModel,
                            onDismissRequest = { showBackground.value = false }
                        )
                    }
                    if (showClothes.value) {
                        ClothesDialog(
                            uiDashboardViewModel = uiDashboardViewModel,
                            onDismissRequest = { showClothes.value = false }
                        )
                    }
                    if (showPants.value) {
                        PantsDialog(
                            uiDashboardViewModel = uiDashboardViewModel,
                            onDismissRequest = { showPants.value = false }
                        )
                    }
                    if (showSkirts.value) {
                        SkirtsDialog(
                            uiDashboardViewModel = uiDashboardViewModel,
                            onDismissRequest = { showSkirts.value = false }
                        )
                    }
                    if (showUp.value) {
                        UpDialog(
                            uiDashboardViewModel = uiDashboardViewModel,
                            onDismissRequest = { showUp.value = false })
                    }
                    if (showGender.value) {
                        GenderDialog(
                            uiDashboardViewModel = uiDashboardViewModel,
                            onDismissRequest = { showGender.value = false }
                        )
                    }
                    if (showAiStyle.value) {
                        AiStyleDialog(
                            fragmentManager = childFragmentManager,
                            uiDashboardViewModel = uiDashboardViewModel,
                            onDismissRequest = { showAiStyle.value = false }
                        )
                    }
                    // The gender chosen here is kept in coachIsBoy, so it carries over into
                    // CoachFilmsDialog while this composition lives.
                    if (showCoachs.value) {
                        CoachsDialog(
                            uiDashboardViewModel = uiDashboardViewModel,
                            onDismissRequest = { showCoachs.value = false },
                            onSelectGender = { coachIsBoy.value = it }
                        )
                    }
                    // For a chosen film code, the view model is asked for the video URL using
                    // "boy" or "girl", on io with the result on the main thread. Success stores
                    // the URL, which opens the player below. An error sends a Toast event with the
                    // message prefixed by an empty string, so a null message shows as the text
                    // null.
                    if (showCoachFilms.value) {
                        CoachFilmsDialog(
                            isBoy = coachIsBoy.value,
                            uiDashboardViewModel = uiDashboardViewModel,
                            onDismissRequest = { showCoachFilms.value = false },
                            onActionClick = { filmCode ->
                                val obs = uiDashboardViewModel.getCoachVideo(
                                    if (coachIsBoy.value) "boy" else "girl",
                                    filmCode
                                )
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnSubscribe { isLoading.value = true }
                                    .doFinally { isLoading.value = false }
                                obs.subscribeBy(
                                    onError = { e ->
                                        uiDashboardViewModel.sendEvent(UiDashboardViewModel.UiEvent.UiState.Toast("" + e.message))
                                    },
                                    onSuccess = { url -> videoUrl.value = url }
                                )
                            }
                        )
                    }
                    // Only one player exists at a time; a new URL replaces the old one in place.
                    videoUrl.value?.let { url ->
                        VideoPlayerDialog(url = url) { videoUrl.value = null }
                    }
                    // Visibility and HTML both come from the view model, and getChtHtml is read
                    // with !!, so the HTML must be set whenever the flag is true. Action paths are
                    // matched by case-insensitive substring, and openChtLogin is tested first; a
                    // path containing both keys takes the login branch.
                    if (uiDashboardViewModel.isShowChtWebDialog) {
                        HamipointActivityWebViewDialog(
                            htmlContent = uiDashboardViewModel.chtHtml!!,
                            onDismissRequest = { uiDashboardViewModel.isShowChtWebDialog = false },
                            onSuccess = { path ->
                                if (path.contains("openChtLogin", ignoreCase = true)) {
                                    // The login base depends on server condition. For developer,
                                    // ":8112" is appended, so a base B becomes B:8112, and
                                    // "/hamipoint/login?cid=" is then added for every condition.
                                    var baseUrl = RetrofitManager.getChiefBaseUrl()
                                    when (BaseApplication.condition) {
                                        BaseApplication.ServerCondition.developer -> baseUrl = "$baseUrl:8112"
                                        BaseApplication.ServerCondition.uat -> baseUrl = "" + baseUrl
                                        BaseApplication.ServerCondition.production -> {}
                                    }
                                    var observePath = ""
                                    baseUrl += "/hamipoint/login?cid="
                                    observePath = "hamipoint/close"
                                    // GetKeyDia supplies a key and IV. The stored chief id is
                                    // encrypted with them, URL-encoded and appended after cid=.
                                    // BindWebViewDia watches for the observe path, and its result
                                    // URL picks the message: containing "success", matched
                                    // case-sensitively since ignoreCase is false, shows the
                                    // success text, and anything else shows the failure text.
                                    GetKeyDia.newInstance()
                                        .setOnSuccess { key, iv ->
                                            val encryptedUserId = KeystoreUtil.encryptByKeyIv(
                                                preferManager.getMemberData()!!.getChiefId(),
                                                key,
                                                iv
                                            )

                                            val dia = BindWebViewDia.newInstance()
                                                .setUrl(baseUrl + Common.urlEncode(encryptedUserId))
                                                .setObservePath(observePath)
                                                .setOnSuccess { url ->
                                                    var message = "連結失敗"
                                                    if (url.contains("success", false)) message = "連結成功"
                                                    MsgDia.newInstance()
                                                        .setContent(message)
                                                        .show(childFragmentManager)
                                                }

                                            dia.show(childFragmentManager)
                                        }
                                        .show(childFragmentManager)
                                } else if (path.contains("toHealthManager", ignoreCase = true)) {
                                    // Paths matching neither key are ignored.
                                    HealthKeepDia.newInstance().show(childFragmentManager)
                                }
                            })
                    }
                    // The choice is saved as a gender string. Once saved, later clicks on the AI
                    // consultant button go straight to AiTalkActivity. subscribeBy with an empty
                    // handler only starts the save, and its result is ignored.
                    if (showAiConsultant.value) {
                        AiConsultantSelectDialog(
                            uiDashboardViewModel = uiDashboardViewModel,
                            onDismissRequest = { showAiConsultant.value = false },
                            onSelectGender = {
                                preferManager.setAiConsultantGender(if (it) "male" else " female")
                                    .subscribeBy { }
                            }
                        )
                    }
                    if (showAiTalk.value) {
                        AiTalkDialog(onDismissRequest = { showAiTalk.value = false })
                    }
                    // Opened by the camera button in the left column.
                    if (showRecordType.value) {
                        RecordTypeSelectDialog(
                            uiDashboardViewModel = uiDashboardViewModel,
                            onDismissRequest = { showRecordType.value = false }
                        )
                    }
                } // End of Main Layout Box
            }
        }
    }

    /**
     * Fires when the fragment is shown or hidden through a fragment transaction. On becoming
     * visible, both icon checks pass false, so only the icons refresh and no dialog opens, and the
     * circle data is reloaded.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            checkNewMemberIconNeedShow(false)
            checkRapidIconShow(false)
            uiDashboardViewModel.getTargetViewData()
        }
    }

    /**
     * Navigating to the analysis tab goes through mainViewModel, so the host activity's navigation
     * reacts. Dismissal resets the dialog flag to false, so the LaunchedEffect can fire again the
     * next time it turns true, and rechecks the icon without reopening the dialog.
     */
    fun showNewMissionDia() {
        val dia = NewMemberMissionDia.newInstance()
            .setGoAnalyze {
                //跳去分析頁
                mainViewModel.setCurrenNavId(chief.health.R.id.navigation_analysis)
            }
            .setOnDismiss {
                uiDashboardViewModel.isShowNewMemberDialog.value = false
                checkNewMemberIconNeedShow(false)
            }
        dia.show(childFragmentManager)
    }

    //檢查新手任務圖示是否需要出現
    fun checkNewMemberIconNeedShow(isShowAfterCheck: Boolean) {
        // The icon shows while any stored mission state is false. For example, [true, false, true]
        // shows it, while all true or an empty list hides it. The dialog flag becomes true only if
        // the icon shows and isShowAfterCheck is true; the new-member button and the
        // LaunchedEffect depend on these two flags.
        var isShow = false
        for (state in preferManager.getNewMemberMissionState()) {
            if (!state) {
                isShow = true
                break
            }
        }
        uiDashboardViewModel.isShowNewMemberDialog.value = (isShow && isShowAfterCheck)
        uiDashboardViewModel.isShowNewMemberIcon.value = isShow
    }

    //查詢AI Search
    fun aiSearchClick() {
        // Chains four dialogs. The photo tips message leads on confirm to PhotoUtilDia. The first
        // returned file path goes to PhotoSearchFoodDia, so the path list must not be empty. A
        // found food opens AddPhotoFoodRecordDia with meal time 4 and the current time. Going over
        // the limit opens NewImageGoodsDia instead.
        val dia = MsgDia.newInstance()
            .setContent("拍照要點：光線充足、從上方或45°角拍攝、食物完整入鏡、避免遮擋或反光。\n\n⚠️ 專業醫療建議不可替代\n飲食調整與個人健康狀態息息相關。在使用本程式或對飲食習慣做出任何重大改變前，請務必向合格之醫護人員、營養師或醫師尋求專業的醫療建議、診斷或治療方案。")
            .setOnConfirm {
                val dia = PhotoUtilDia.newInstance()
                    .setOnGetFilesPath { filePaths->
                        val dia = PhotoSearchFoodDia.newInstance()
                            .setOnGetFood { food: Food, filepath: String ->
                                val dia = AddPhotoFoodRecordDia.newInstance()
                                    .setFood(food)
                                    .setFilePath(filepath)
                                    .setMealTime(4)
                                    .setTimeInMillis(System.currentTimeMillis())
                                    .setOnSuccess {}
                                dia.show(childFragmentManager)
                            }
                            //By PhotoUtilDia.onGetFilesPath
                            .setFilePath(filePaths[0])
                            .setOnOverLimit { NewImageGoodsDia.newInstance().setONBuySuccess {}.show(childFragmentManager) }
                        dia.show(childFragmentManager)
                    }
                dia.show(childFragmentManager)
            }
        dia.show(childFragmentManager)
    }

    private fun checkRapidIconShow(isShowAfterCheck: Boolean) {
        // The need check runs on io and its result is applied on the main thread, where it sets
        // the rapid icon flag read by the footer. With isShowAfterCheck true and the icon needed,
        // RapidMissionDia opens, and its success hides the icon. Errors are ignored, leaving the
        // flag unchanged. The disposable is tied to onCreateCompositeDisposable.
        val obs: Single<Boolean> = rapidViewModel.isRapidIconNeedShow()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        obs.subscribeBy(
            onError = { e: Throwable ->
            },
            onSuccess = { isShow: Boolean ->
                uiDashboardViewModel.isShowRapidIcon.value = isShow
                if (isShow&&isShowAfterCheck) {
                    val dia = RapidMissionDia.newInstance().setOnSuccess {
                        uiDashboardViewModel.isShowRapidIcon.value = false
                    }
                    dia.show(childFragmentManager)
                }
            }
        )
            .addTo(onCreateCompositeDisposable)
    }
}
