/*
 * Builds a full-screen AI chat dialog and three ways of drawing an animated avatar backdrop.
 * AiTalkDialog gets its view model from Koin and collects its state flows. A paged chat list is
 * shown outside voice mode. A hold-to-talk button and an oval text field both pass text to
 * sendToServer, with a flag that tells voice input from typed input. Focus changes on the text
 * field switch the mode between TEXT and VOICE, and the button is enabled in voice mode or while
 * the field is unfocused. The avatar variants crossfade two Lottie layers, swap the media source
 * of one ExoPlayer, or layer two looping ExoPlayers faded by alpha.
 */
package chief.health.ui.dashboard.uidashboard.component

import android.content.Context
import android.net.Uri
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.paging.compose.collectAsLazyPagingItems
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition
import chief.health.R
import chief.health.extension.clickableNoRipple
import chief.health.ui.common.component.LoadingDialog
import chief.health.ui.common.component.MessageDialog
import chief.health.ui.common.component.OutlinedText
import chief.health.ui.dashboard.uidashboard.viewmodel.AiTalkMode
import chief.health.ui.dashboard.uidashboard.viewmodel.AiTalkViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * Shows the dialog on top of the current screen. onDismissRequest is called both by the system
 * dismiss gesture and by the back label in the top-left corner.
 */
@Composable
fun AiTalkDialog(
    onDismissRequest: () -> Unit,
    context: Context = LocalContext.current,
) {
    // koinViewModel resolves the view model from the current ViewModelStoreOwner, so the same
    // instance and its state survive recomposition.
    val viewModel = koinViewModel<AiTalkViewModel>()
    val scope = rememberCoroutineScope()
    val disposable = remember { CompositeDisposable() }

    // Each collectAsState subscribes to a StateFlow of the view model, and any new value
    // recomposes the dialog.
    val mode by viewModel.mode.collectAsState()
    val isTextFieldFocused by viewModel.isTextFieldFocused.collectAsState()
    val isPlayingVoice by viewModel.isPlayingVoice.collectAsState()
    val recognizedText by viewModel.recognizedText.collectAsState()
    val apiResponse by viewModel.apiResponse.collectAsState()
    // This value is passed straight to OvalBasicTextField, so the view model can ask the field to
    // drop focus without holding a reference to it.
    val clearFocusTrigger by viewModel.clearFocusTrigger.collectAsState()

    val isPlaying = (mode == AiTalkMode.VOICE) && isPlayingVoice


    val isVoicePlaying = (mode == AiTalkMode.VOICE) && isPlayingVoice

    // The bottom system-bar inset arrives in pixels and is turned into dp on the next line for use
    // as bottom padding.
    val systemBarBottomInset =
        WindowInsets.systemBars.getBottom(LocalDensity.current) // 下部ナビゲーションバーのインセットを取得
    // The pixel value is divided by the screen density, so 126 px at density 3.0 gives 42 dp.
    val systemBarInsetDp: Dp = with(LocalDensity.current) { systemBarBottomInset.toDp() }

    val listState = rememberLazyListState()
    // collectAsLazyPagingItems turns the paging flow into an item list that grows as pages load,
    // and the list reads its size from it.
    val lazyPagingItems = viewModel.pagingFlow.collectAsLazyPagingItems()
    // Keyed on Unit, this effect runs once for as long as the dialog is shown. snapshotFlow emits
    // each time the item count changes, and every emission animates the list to index heightSum,
    // which stays 0 here. With reverseLayout, index 0 is drawn at the bottom edge.
    LaunchedEffect(Unit) {
        var heightSum = 0
        snapshotFlow { lazyPagingItems.itemCount }
            .collect {
                listState.animateScrollToItem(heightSum)
            }
    }

    // usePlatformDefaultWidth = false lets the dialog content span the whole screen width instead
    // of the platform's narrower dialog width.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // The no-op click handler absorbs taps on empty parts of the full-screen box, so those
        // taps do nothing.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = systemBarInsetDp) // 下部ナビゲーションバーのインセットを適用
                .navigationBarsPadding() // 下部ナビゲーションバーのインセットを適用
                .clickableNoRipple { /** 何もしない　**/ },
            contentAlignment = Alignment.TopStart,

            ) {
            // The background image is declared first in the Box, so it is drawn beneath every
            // later child. Crop scales it to cover the screen and trims the overflow.
            Image(
                painter = painterResource(R.drawable.bg_gym),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )

            // チャット欄はVOICEモード以外のときだけ表示
            if (mode != AiTalkMode.VOICE) {
            // The 65 dp bottom padding keeps the list clear of the strip where the input field is
            // aligned.
            LazyColumn(
                modifier = Modifier.fillMaxSize()
                    .padding(bottom = 65.dp),
                state = listState,
                reverseLayout = true
            ) {
                // One MessageItem is emitted per loaded item. Each one receives the whole paging
                // item list, the view model and its index.
                items(lazyPagingItems.itemCount ) {
                    MessageItem(
                        lazyPagingItems = lazyPagingItems,
                        viewModel = viewModel,
                        index = it
                    )
                }
            }
            }


            // Tapping the back label calls onDismissRequest, the same path as a system dismiss.
            Box(
                modifier = Modifier
                    .clickableNoRipple { onDismissRequest() }
                    .padding(20.dp),
                contentAlignment = Alignment.TopStart
            ) {
                OutlinedText(
                    text = "回上頁2",
                    textStyle = TextStyle(
                        color = Color.White,
                        fontSize = dimensionResource(R.dimen.m_text).value.sp
                    ),
                )
            }

            // ---------------------
            // ---錄音按鈕
            HoldToCountButton(
                modifier = Modifier
                    .align(alignment = Alignment.BottomStart)
                    .padding(bottom = 100.dp),
                enabled = (mode == AiTalkMode.VOICE || !isTextFieldFocused),
                holdToTalkModeChange = { viewModel.changeMode(AiTalkMode.VOICE) },
                onSuccess = { text ->
                    viewModel.sendToServer(text, true)  // 錄音時 true，錄音をサーバー送信
                }
            )
            // --- 入力欄
            OvalBasicTextField(
                modifier = Modifier
                    .align(alignment = Alignment.BottomCenter),
                focusReset = clearFocusTrigger,
                onFocusChange = { focused ->
                    viewModel.changeMode(if (focused) AiTalkMode.TEXT else AiTalkMode.VOICE)
                },
                onSubmit = { text ->
                    if (text.isNotEmpty()) {
                        // Empty input is dropped, so only non-empty typed text reaches
                        // sendToServer. Typed input passes false and the hold-to-talk button
                        // passes true.
                        viewModel.sendToServer(text, false) // 入力文字時 false
                    }

                }
            )
            // The loading state is collected inline, and the overlay is shown while isShowLoading
            // is true.
            LoadingDialog(visible = viewModel.isShowLoading.collectAsState().value)

            // messageUiState holds the alert's visibility, title and message. Both button
            // callbacks call hideAlert, so either button just closes the alert.
            val uiState by viewModel.messageUiState.collectAsState()
            MessageDialog(
                uiState.showAlert, uiState.alertTitle, uiState.alertMessage,
                { viewModel.hideAlert() },
                { viewModel.hideAlert() },

                )
        }
    }
}


/**
 * Stacks two looping Lottie animations and crossfades between them on isPlaying. The idle layer is
 * padded by the status and navigation bars and stretched with FillBounds. The playing layer fills
 * the whole box with Crop.
 */
@Composable
fun VoiceAnimationLottieFixed(
    isPlaying: Boolean,
    videoDefault: Int,
    videoPlaying: Int,
    modifier: Modifier = Modifier
) {
    // --- Lottieコンポジションの読み込み ---
    // 再生中・待機中両方のコンポジションを先読み
    val compDefault by rememberLottieComposition(LottieCompositionSpec.RawRes(videoDefault))
    // Both compositions are loaded up front and are null until loading finishes, which is why the
    // effect below is keyed on them.
    val compPlaying by rememberLottieComposition(LottieCompositionSpec.RawRes(videoPlaying))

    // --- 各Lottieの progress を別々に管理 ---
    val progressDefault = rememberLottieAnimatable()
    // Each layer has its own animatable, so restarting one layer never resets the frame of the
    // other.
    val progressPlaying = rememberLottieAnimatable()

    // --- フェード制御用 alpha アニメーション ---
    val alphaDefault by animateFloatAsState(
        targetValue = if (!isPlaying) 1f else 0f,
        animationSpec = tween(200)
    )
    // The two alphas always move in opposite directions over 200 ms. For example, when isPlaying
    // becomes true the idle layer fades from 1 to 0 while the playing layer fades from 0 to 1.
    val alphaPlaying by animateFloatAsState(
        targetValue = if (isPlaying) 1f else 0f,
        animationSpec = tween(200)
    )

    // --- 状態切り替え時の再生制御 ---
    LaunchedEffect(isPlaying, compDefault, compPlaying) {
        // The effect restarts whenever isPlaying changes or a composition finishes loading, and
        // the restart cancels the running animate call. The layer being faded out therefore holds
        // on its current frame.
        if (isPlaying) {
            // If the playing composition has not loaded yet, nothing runs. The effect runs again
            // once it loads, because the composition is one of its keys.
            compPlaying?.let {
                // 1フレーム目にしっかり描画させるため、いったん止める
                progressPlaying.snapTo(progress = 0f)

                // 再生開始まで待機する
                delay(2000L)
                // The playing layer stays on frame 0 for 2000 ms and only then loops. With
                // IterateForever, animate suspends until the effect is cancelled.
                progressPlaying.animate(it, iterations = LottieConstants.IterateForever)
            }
        } else {
            // isPlaying が false になった場合（つまり、アニメーションを停止し待機状態に戻す場合）
            compDefault?.let {
                progressDefault.snapTo(progress = 0f)
                // The idle animation restarts from frame 0 each time playback stops.
                progressDefault.animate(it, iterations = LottieConstants.IterateForever)
            }
        }
    }

    // --- UI構成 (2つのLottieを重ねて描画) ---
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // --- 待機中のアニメーション（下段） ---
        LottieAnimation(
            composition = compDefault,
            progress = progressDefault.progress,
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    top = WindowInsets.statusBars.asPaddingValues().calculateTopPadding(),
                    bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
                )
                .graphicsLayer { this.alpha = alphaDefault },
            contentScale = ContentScale.FillBounds
        )

        // --- 再生中のアニメーション（上段） ---
        LottieAnimation(
            composition = compPlaying,
            progress = progressPlaying.progress,
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { this.alpha = alphaPlaying },
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * [1プレイヤー遅延開始]
 * - クロスフェードを使わず、1つのプレイヤーを再生動画に合わせて切り替える
 */
@Composable
fun VoiceAnimationSinglePlayerDelayedStart(
    isPlaying: Boolean,
    videoDefault: Int,
    videoPlaying: Int,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Jobs launched in this scope are not cancelled when the switching effect restarts. They end
    // only when this composable leaves the composition.
    val scope = rememberCoroutineScope() // ★ コルーチンスコープを取得

    // The player is built once and kept across recompositions. It loops its item, and
    // playWhenReady starts as false so nothing plays before a media source is set.
    val player = remember {
        ExoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_ALL
            playWhenReady = false // ★ 最初は自動再生しない
        }
    }
    DisposableEffect(player) {
        onDispose { player.release() }
    }

    // Records which raw resource is loaded, so the switching effect can skip reloading the same
    // video.
    var currentVideo by remember { mutableStateOf(videoDefault) }
    // The target is the constant 1f, so this alpha stays fully opaque.
    val playerAlpha by animateFloatAsState(1f, tween(200))

    // 初期化（待機動画をセットして再生を開始）
    LaunchedEffect(Unit) {
        // The raw resource id is addressed through an android.resource URI built from the package
        // name and the id.
        val defaultMediaItem = MediaItem.fromUri(Uri.parse("android.resource://${context.packageName}/$videoDefault"))
        val factory = ProgressiveMediaSource.Factory(DefaultDataSource.Factory(context))
        player.setMediaSource(factory.createMediaSource(defaultMediaItem))
        player.prepare()
        player.playWhenReady = true // こっちでロードを始める
    }

    // 状態切り替え時の処理
    LaunchedEffect(isPlaying) {
        // For example, isPlaying = true with currentVideo equal to videoDefault selects
        // videoPlaying. On the first run isPlaying is false, the target equals currentVideo, and
        // the initial effect alone loads the idle video.
        val targetVideo = if (isPlaying) videoPlaying else videoDefault

        if (targetVideo != currentVideo) {
            // 動画を切り替える
            player.playWhenReady = false // 一時停止
            val newMediaItem = MediaItem.fromUri(Uri.parse("android.resource://${context.packageName}/$targetVideo"))
            val factory = ProgressiveMediaSource.Factory(DefaultDataSource.Factory(context))
            player.setMediaSource(factory.createMediaSource(newMediaItem))
            // Setting a new media source replaces the loaded item, and prepare starts loading it
            // while playback stays paused.
            player.prepare()

            // プレイヤーの "準備完了" を待ってから再生開始
            scope.launch {
                // startPlayback runs in the outer scope, so this effect goes on to update
                // currentVideo without waiting for it.
                startPlayback(player)
            }

            // The tracked video is updated right after the switch, so a quick toggle back is
            // compared against the newly loaded resource.
            currentVideo = targetVideo
        }
    }

    // --- UI ---
    AndroidView(
        modifier = modifier
            .fillMaxSize()
            .graphicsLayer { this.alpha = playerAlpha },
        factory = { ctx ->
            PlayerView(ctx).apply {
                // The playback controls are hidden, and ZOOM fills the view while cropping
                // whatever does not fit the aspect ratio.
                useController = false
                this.player = player
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            }
        }
    )
}

/**
 * Layers two looping players that always keep playing. Visibility comes only from each layer's
 * alpha, and since showFirst and showSecond are independent, both layers can be shown or hidden at
 * once.
 */
@Composable
fun VoiceAnimationCrossfade(
    showFirst: Boolean,
    showSecond: Boolean,
    firstVideo: Int,
    secondVideo: Int,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current

    // 下段プレイヤー（再生用0）
    val player1 = remember {
        // The player is prepared and started inside remember, so decoding begins at first
        // composition and does not depend on the show flags.
        ExoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_ALL
            val mediaItem =
                MediaItem.fromUri(Uri.parse("android.resource://${context.packageName}/$firstVideo"))
            val factory = ProgressiveMediaSource.Factory(DefaultDataSource.Factory(context))
            setMediaSource(factory.createMediaSource(mediaItem))
            prepare()
            playWhenReady = true
        }
    }

    // 上段プレイヤー（再生用1）
    val player2 = remember {
        ExoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_ALL
            val mediaItem =
                MediaItem.fromUri(Uri.parse("android.resource://${context.packageName}/$secondVideo"))
            val factory = ProgressiveMediaSource.Factory(DefaultDataSource.Factory(context))
            setMediaSource(factory.createMediaSource(mediaItem))
            prepare()
            playWhenReady = true
        }
    }

    DisposableEffect(player1, player2) {
        onDispose {
            player1.release()
            player2.release()
        }
    }

    // alpha（フェード透明度）
    val alpha1 by animateFloatAsState(
        targetValue = if (showFirst) 1f else 0f,
        animationSpec = tween(200)
    )
    // The second view is declared after the first, so it is drawn on top and covers the first
    // while its alpha is 1.
    val alpha2 by animateFloatAsState(
        targetValue = if (showSecond) 1f else 0f,
        animationSpec = tween(200)
    )

    // --- UI配置 ---
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The factory runs once per view, binding it to the remembered player1 for the rest of the
        // composition.
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    useController = false
                    this.player = player1
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                }
            },
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { alpha = alpha1 }
        )

        // This is the top layer, bound to player2 and faded by alpha2.
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    useController = false
                    this.player = player2
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                }
            },
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { alpha = alpha2 }
        )
    }
}
