/*
 * Hosts the AI chat screen in Compose, passing finish as its close callback along with the
 * activity's fragment manager.
 *
 * Builds the full-screen AI chat screen in Jetpack Compose. It switches between an animated avatar
 * in voice mode and a reversed, paged message list in text mode, and it draws the back,
 * hold-to-talk and text input controls over either one. Every state it shows comes from
 * AiTalkViewModel flows, and every user action goes back through changeMode or sendToServer. Three
 * helper composables layer two looping animations (Lottie, ExoPlayer video or APNG) and flip their
 * alpha so that one of them shows. Two small functions turn a raw resource id into a Uri or an
 * InputStream.
 */
package chief.health.ui.activity

import android.app.Activity
import android.os.Bundle
import android.content.Context
import android.net.Uri
import android.widget.ImageView
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentManager
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.paging.compose.collectAsLazyPagingItems
import chief.health.R
import chief.health.extension.clickableNoRipple
import chief.health.ui.common.component.LoadingDialog
import chief.health.ui.common.component.MessageDialog
import chief.health.ui.dashboard.uidashboard.component.HoldToCountButton
import chief.health.ui.dashboard.uidashboard.component.OvalBasicTextField
import chief.health.ui.dashboard.uidashboard.viewmodel.AiTalkMode
import chief.health.ui.dashboard.uidashboard.viewmodel.AiTalkViewModel
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition
import com.linecorp.apng.ApngDrawable
import java.io.InputStream
import org.koin.androidx.compose.koinViewModel

@Composable
fun StatusBarIconColor(isDarkContent: Boolean) {
    // The view's context is cast straight to Activity, so this composable has to be hosted in a
    // view whose context is an Activity and not a wrapper, or the cast throws.
    val view = LocalView.current
    val context = view.context as Activity
    // SideEffect runs after every successful composition, so the icon appearance is applied again
    // on each recomposition, and a later change to isDarkContent takes effect with no extra keys.
    SideEffect {
        val window = context.window
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = isDarkContent
    }
}


@Composable
fun AiTalkScreen(
    onclose: () -> Unit,
    childFragmentManager: FragmentManager,
) {
    val viewModel: AiTalkViewModel = koinViewModel()
    val scope = rememberCoroutineScope()
    // Passing false turns off light-status-bar mode, so the status bar icons are drawn light to
    // suit the dark background set below.
    StatusBarIconColor(false)

    val mode by viewModel.mode.collectAsState()
    val isTextFieldFocused by viewModel.isTextFieldFocused.collectAsState()
    val isPlayingVoice by viewModel.isPlayingVoice.collectAsState()
    val clearFocusTrigger by viewModel.clearFocusTrigger.collectAsState()

    // The talking animation is used only when both conditions hold: voice mode is active and audio
    // is playing. Text mode never shows it, even while audio plays.
    val isPlayingVoiceMode = mode == AiTalkMode.VOICE && isPlayingVoice

    val listState = rememberLazyListState()
    val messages = viewModel.pagingFlow.collectAsLazyPagingItems()

    // Keyed on Unit, so the advice request and the auto-scroll watcher start once, when the screen
    // enters composition, and are cancelled when it leaves.
    LaunchedEffect(Unit) {
        // This is called before the collection starts, because collect suspends for the whole
        // lifetime of the effect and nothing placed after it would ever run.
        viewModel.aiAdvise()
        var prevSize = 0
        // snapshotFlow emits only when itemCount changes. For example, with prevSize at 0 and a
        // first page of 20 items, newSize is 20, and the list jumps to item 0 if it could not
        // scroll backward at that moment.
        snapshotFlow { messages.itemCount }.collect { newSize ->
            val wasScrolledBottom = !listState.canScrollBackward

            if (newSize > prevSize && wasScrolledBottom) {
                // With reverseLayout the item at index 0 sits at the bottom of the viewport, so
                // scrolling to 0 brings the bottom of the list into view.
                listState.animateScrollToItem(0)
            }

            // This is updated on every emission, including shrinks, so the next comparison is
            // always against the count seen last.
            prevSize = newSize
        }
    }

    val screenHeightDp = LocalConfiguration.current.screenHeightDp.dp
    val density = LocalDensity.current

    val statusBarTop = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    val navBarBottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

    val screenHeight = screenHeightDp - statusBarTop - navBarBottom


    // Modifier order matters here. The black background fills the whole window behind the system
    // bars, then systemBarsPadding insets the content, and the theme background covers only the
    // inset area.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .systemBarsPadding() // 避免被狀態列或瀏海擋住
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(id = R.drawable.ai_talk_background),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // Only one of the avatar and the message list is composed at a time, so switching modes
        // disposes the other one and its animation state.
        if (mode == AiTalkMode.VOICE) {
            VoiceAnimationLottieFixed(
                isPlayingVoiceMode,
                if (viewModel.preferManager.aiConsultantGender == "male") R.raw.ai_boy_default else R.raw.ai_girl_default,
                if (viewModel.preferManager.aiConsultantGender == "male") R.raw.ai_boy_talk else R.raw.ai_girl_talk,

                modifier = Modifier.align(Alignment.Center).size(200.dp,500.dp)
            )
        } else {
            // The bottom padding keeps the newest messages, which the reversed layout puts at the
            // bottom, clear of the input field that sits at BottomCenter.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(bottom = 65.dp),
                state = listState,
                reverseLayout = true
            ) {
                items(count = messages.itemCount) { index ->
                    MessageItemContent(messages, viewModel).invoke(this, index)
                }
            }
        }

        // 返回按鈕
        Box(
            modifier = Modifier
                .clickableNoRipple { onclose() }
                .padding(20.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Text("回上頁", color = Color.White)
        }

        // 麥克風按下說話按鈕
        HoldToCountButton(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 10.dp, bottom = 100.dp),
            enabled = mode == AiTalkMode.VOICE || !isTextFieldFocused,
            holdToTalkModeChange = { viewModel.changeMode(AiTalkMode.VOICE) },
            onSuccess = { question ->
                viewModel.sendToServer(question, true)
            }
        )

        // 輸入框
        OvalBasicTextField(
            modifier = Modifier.align(Alignment.BottomCenter),
            focusReset = clearFocusTrigger,
            onFocusChange = { isFocused ->
                val newMode = if (isFocused) AiTalkMode.TEXT else AiTalkMode.VOICE
                viewModel.changeMode(newMode)
            },
            onSubmit = { question ->
                if (question.isNotEmpty()) {
                    viewModel.sendToServer(question, false)
                }
            },
        )

        // Loading 畫面
        val isLoading by viewModel.isShowLoading.collectAsState()
        LoadingDialog(visible = isLoading)

        val messageUiState by viewModel.messageUiState.collectAsState()
        MessageDialog(
            visible = messageUiState.showAlert,
            title = messageUiState.alertTitle,
            message = messageUiState.alertMessage,
            onCancel = { viewModel.hideAlert() },
            onConfirm = { viewModel.hideAlert() }
        )

    }
}

/**
 * Shows an idle and a talking Lottie animation stacked in the same box. isPlayingVoiceMode picks
 * the visible one with an instant alpha switch, and a keyed effect drives only the visible
 * animation in an endless loop.
 */
@Composable
fun VoiceAnimationLottieFixed(
    isPlayingVoiceMode: Boolean,
    defaultRawRes: Int,
    playingRawRes: Int,
    modifier: Modifier = Modifier
) {
    // 主動控制播放的 Composition
    val compositionDefault by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(defaultRawRes)
    )
    // Each composition is null until its raw resource has loaded, so both LottieAnimation calls
    // and the effect below must handle null.
    val compositionPlaying by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(playingRawRes)
    )

    // 使用 LottieAnimatable 控制播放
    val animationDefault = rememberLottieAnimatable()
    // The two animatables are separate, so each layer keeps its own progress. The hidden one stays
    // frozen on its last frame rather than resetting.
    val animationPlaying = rememberLottieAnimatable()

    // 控制 alpha
    val alphaDefault by animateFloatAsState(
        targetValue = if (!isPlayingVoiceMode) 1f else 0f,
        animationSpec = tween(durationMillis = 0)
    )
    val alphaPlaying by animateFloatAsState(
        targetValue = if (isPlayingVoiceMode) 1f else 0f,
        animationSpec = tween(durationMillis = 0)
    )

    // 啟動動畫無限播放
    LaunchedEffect(isPlayingVoiceMode, compositionDefault, compositionPlaying) {
        if (!isPlayingVoiceMode) {
            compositionDefault?.let {
                animationDefault.snapTo(progress = 0f) // 從頭播放
                // animate with IterateForever suspends until this effect is cancelled, so the
                // other branch's animatable is never advanced at the same time.
                animationDefault.animate(composition = it, iterations = LottieConstants.IterateForever)
            }
        } else {
            compositionPlaying?.let {
                // Each switch into talking restarts this clip from its first frame, not from where
                // it last stopped.
                animationPlaying.snapTo(progress = 0f)
                animationPlaying.animate(composition = it, iterations = LottieConstants.IterateForever)
            }
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // 閒置狀態動畫
        LottieAnimation(
            composition = compositionDefault,
            progress = animationDefault.progress,
            modifier = Modifier
                .matchParentSize()
                .graphicsLayer { alpha = alphaDefault },
            contentScale = ContentScale.Crop
        )

        // 說話狀態動畫
        LottieAnimation(
            composition = compositionPlaying,
            progress = animationPlaying.progress,
            modifier = Modifier
                .matchParentSize()
                .graphicsLayer { alpha = alphaPlaying },
            contentScale = ContentScale.Crop
        )
    }
}


/**
 * Plays two looping videos through separate ExoPlayer instances laid over each other and fades
 * between them when showAlternate changes. Both players keep decoding all the time, and only the
 * alpha decides which one is seen.
 */
@Composable
fun VoiceAnimationWebm(
    showAlternate: Boolean,
    rawRes: Int,
    altRawRes: Int,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current

    // remember has no keys, so the media item is fixed at first composition. A later change to
    // rawRes or altRawRes does not reach the player.
    val defaultPlayer = remember {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri("android.resource://${context.packageName}/$rawRes"))
            // REPEAT_MODE_ONE makes each clip loop on its own, and playWhenReady together with
            // prepare starts playback as soon as the player is built.
            repeatMode = Player.REPEAT_MODE_ONE
            playWhenReady = true
            volume = 1f
            prepare()
        }
    }
    val alternatePlayer = remember {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri("android.resource://${context.packageName}/$altRawRes"))
            repeatMode = Player.REPEAT_MODE_ONE
            playWhenReady = true
            volume = 1f
            prepare()
        }
    }

    // The default animation spec is used here, so unlike the Lottie and APNG versions this one
    // cross-fades instead of switching instantly.
    val defaultAlpha by animateFloatAsState(
        targetValue = if (!showAlternate) 1f else 0f,
        label = ""
    )
    val alternateAlpha by animateFloatAsState(
        targetValue = if (showAlternate) 1f else 0f,
        label = ""
    )

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Webm 檔案1
        AndroidView(
            factory = {
                PlayerView(it).apply {
                    player = defaultPlayer
                    useController = false
                    // A transparent shutter and background stop the view from painting an opaque
                    // fill before the first frame, which would hide the layer beneath it.
                    setShutterBackgroundColor(Color.Transparent.toArgb())
                    setBackgroundColor(Color.Transparent.toArgb())
                }
            },
            modifier = Modifier
                .matchParentSize()
                .graphicsLayer { alpha = defaultAlpha }
        )

        // Webm 檔案2
        AndroidView(
            factory = {
                PlayerView(it).apply {
                    player = alternatePlayer
                    useController = false
                    setShutterBackgroundColor(Color.Transparent.toArgb())
                    setBackgroundColor(Color.Transparent.toArgb())
                }
            },
            modifier = Modifier
                .matchParentSize()
                .graphicsLayer { alpha = alternateAlpha }
        )
    }

    // The players are built outside any effect, so this dispose block is what frees their decoders
    // when the composable leaves composition. No further calls may be made on them after that.
    DisposableEffect(Unit) {
        onDispose {
            defaultPlayer.release()
            alternatePlayer.release()
        }
    }
}


/**
 * Decodes and shows two APNG resources in stacked ImageViews and flips between them instantly by
 * alpha. Both drawables are started right away and keep animating whether or not they are visible.
 */
@Composable
fun VoiceAnimationApngCompose(
    showAlternate: Boolean,
    rawRes: Int,
    altRawRes: Int,
    modifier: Modifier = Modifier
) {
    val defaultAlpha by animateFloatAsState(
        targetValue = if (!showAlternate) 1f else 0f,
        animationSpec = tween(durationMillis = 0)
    )
    val alternateAlpha by animateFloatAsState(
        targetValue = if (showAlternate) 1f else 0f,
        animationSpec = tween(durationMillis = 0)
    )

    val context = LocalContext.current

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // APNG 檔案1
        AndroidView(
            factory = {
                ImageView(it).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    // The factory runs only when the view is created, so this decoding and start
                    // happen once per view. A later change to rawRes is not applied to an existing
                    // view.
                    val apng = ApngDrawable.decode(it.resources, rawRes, 400, 450)
                    setImageDrawable(apng)
                    apng.start()
                }
            },
            modifier = Modifier
                .matchParentSize()
                .graphicsLayer { alpha = defaultAlpha }
        )

        // APNG 檔案2
        AndroidView(
            factory = {
                ImageView(it).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    val apng = ApngDrawable.decode(it.resources, altRawRes, 400, 450)
                    setImageDrawable(apng)
                    apng.start()
                }
            },
            modifier = Modifier
                .matchParentSize()
                .graphicsLayer { alpha = alternateAlpha }
        )
    }
}


/**
 * Builds an android.resource Uri from the package name, the literal "raw" type segment and the
 * numeric resource id, without any lookup, so a bad id fails only when the Uri is opened.
 */
fun rawResToUri(context: Context, resId: Int): Uri {
    return Uri.parse("android.resource://${context.packageName}/raw/$resId")
}

/**
 * The caller owns the returned stream and must close it. openRawResource throws
 * Resources.NotFoundException when the id does not exist.
 */
fun rawResToInputStream(context: Context, resId: Int): InputStream {
    return context.resources.openRawResource(resId)
}

class AiTalkActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AiTalkScreen({ finish() }, childFragmentManager = supportFragmentManager)
        }
    }

}
