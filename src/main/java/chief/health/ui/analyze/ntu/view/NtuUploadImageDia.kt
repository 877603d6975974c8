/*
 * A full-screen dialog lets the user upload either photos or videos, with an optional note,
 * through the NTU view model. The media mode comes from an "isVideo" flag in the fragment
 * arguments, which setIsVideo writes and the Compose content reads when it composes. The dialog
 * holds the form state in remembered Compose state: the category index, the note text and the
 * picked image and video lists. Tapping the upload button checks that the media list for the
 * current mode is not empty and sends the request on an IO thread. It shows a loading dialog while
 * the request runs, then reports the server message or error, and calls the success callback only
 * after the user confirms.
 */
package chief.health.ui.analyze.ntu.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.DialogFragment
import chief.health.R
import chief.health.extension.clickableNoRipple
import chief.health.manager.PicVideoManager
import chief.health.ui.analyze.ntu.viewmodel.NtuViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.component.SimpleTextArea
import chief.health.ui.common.view.MsgDia
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.jvm.internal.Ref

/**
 * The TAG constructor default points at the companion's TAG, so callers normally leave it out.
 * Create instances through newInstance so that the arguments Bundle exists before setIsVideo
 * writes to it.
 */
class NtuUploadImageDia (override var TAG: String = NtuUploadImageDia.TAG) : BaseFullDia (){
    /**
     * This is lateinit and is called only after the user confirms a successful upload, so
     * setOnSuccess must run before the dialog is shown.
     */
    private lateinit var onSuccess: () -> Unit
    companion object{
        val TAG  = this::class.java.name
        /**
         * The arguments Bundle is attached here because setIsVideo and the composition call
         * requireArguments(), which throws when no Bundle is set.
         */
        fun newInstance(): NtuUploadImageDia {
            val fragment = NtuUploadImageDia()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * The view model comes from Koin, scoped to this fragment, and supplies the upload call used
     * by the upload button.
     */
    private val ntuViewModel: NtuViewModel by viewModel()
    /**
     * The manager is built once as a property from this fragment. The picker tile (UploadItem) uses
     * it to pick videos.
     */
    val picVideoManager = PicVideoManager(this,this)
    private val uploadDisposables = CompositeDisposable()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A frameless translucent style removes the platform dialog chrome. The Compose root then
        // draws its own half-transparent black backdrop and white card.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The whole UI is Compose content hosted in a ComposeView that the fragment returns as its
        // root view.
        return ComposeView(requireContext()).apply {
            // 設置為 Dialog 之前再加上黑色遮罩背影
            setContent {
                // The flag defaults to false, so the dialog runs in photo mode unless
                // setIsVideo(true) was called. Because it lives in the arguments, the flag
                // survives fragment recreation.
                val isVideo = requireArguments().getBoolean("isVideo", false)
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .systemBarsPadding()
                        .background(Color.Black.copy(alpha = 0.5f)),
                    contentAlignment = Alignment.Center
                ) {
                    val scrollState = rememberScrollState()
                    // The card scrolls vertically, so the form stays reachable when the text area
                    // or keyboard takes more height than the screen has.
                    Column (modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 48.dp, horizontal = 32.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(Color.White)
                        .verticalScroll(scrollState),

                    ){
                        // The header bar is 50dp tall. Its close button is aligned to the end and
                        // the title to the start within the same Box, so the two overlap only if
                        // the title grows long.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(50.dp)
                                .background(colorResource(R.color.colorPrimary))
                                .padding(start = 15.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            IconButton(
                                onClick = { this@NtuUploadImageDia.dismiss() },
                                modifier = Modifier
                                    .align(Alignment.CenterEnd)
                                    .size(50.dp)
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.icon_close),
                                    contentDescription = "",
                                    modifier = Modifier.size(25.dp),
                                    tint = Color.Unspecified
                                )
                            }
                            // The title string switches its noun on isVideo. The same switch
                            // recurs in each section label below.
                            Text(text = "上傳${if(isVideo) "影片" else "照片"}",
                                modifier = Modifier.align(Alignment.CenterStart),
                                color = Color.White, fontSize = dimensionResource(R.dimen.l_text).value.sp, fontWeight = FontWeight.Bold)
                        }

                        Spacer(Modifier.padding(top=10.dp))
                        Column (modifier = Modifier
                            .fillMaxSize()
                            .padding(15.dp)) {
                            // The category index starts at 0, so the first tile is preselected and
                            // the upload always has a category in photo mode. It is remembered
                            // across recompositions but not across configuration changes.
                            val selectType = remember { mutableStateOf(0) }
                            // The category picker shows only for photos; in video mode the upload
                            // sends a null disease instead.
                            if(!isVideo){
                                Text(text = buildAnnotatedString {
                                    append("${if(isVideo) "影片" else "照片"}分類 ")
                                    withStyle(
                                        SpanStyle(
                                            color = colorResource(R.color.deepGray))
                                    ) { append("(必填)")}
                                }, color = Color.Black,
                                    fontSize = dimensionResource(R.dimen.l_text).value.sp,
                                    fontWeight = FontWeight.W500
                                )
                                Spacer(modifier = Modifier.padding(top = 10.dp))
                                // The order of this list defines the index that the upload maps to
                                // a disease string, so reordering entries changes what gets sent.
                                // Each pair holds a label and an icon resource.
                                val typeList = listOf(
                                    Pair("臉部", R.drawable.icon_ntu_face),
                                    Pair("糞便", R.drawable.icon_ntu_poop),
                                    Pair("尿液", R.drawable.icon_ntu_pee),
                                    Pair("傷口", R.drawable.icon_ntu_wound),
                                    Pair("其他", R.drawable.icon_ntu_other),
                                )
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // Each tile compares its own index with selectType, so exactly
                                    // one tile shows as checked at a time.
                                    typeList.forEachIndexed { index, pair ->
                                        TypeItem(
                                            iconRes = pair.second,
                                            title = pair.first,
                                            checked = selectType.value == index,
                                            onClick = { selectType.value = index }
                                        )
                                    }
                                }
                                Spacer(modifier = Modifier.padding(top = 20.dp))
                            }
                            // The styled span here is empty, so this label has no required marker;
                            // the note is never checked before upload.
                            Text(text = buildAnnotatedString {
                                append("${if(isVideo) "影片" else "照片"}說明 ")
                                withStyle(
                                    SpanStyle(
                                        color = colorResource(R.color.deepGray))
                                ) { }
                            }, color = Color.Black,
                                fontSize = dimensionResource(R.dimen.l_text).value.sp,
                                fontWeight = FontWeight.W500
                            )
                            Spacer(modifier = Modifier.padding(top = 5.dp))
                            // The note text is sent as-is with the upload, including when it is an
                            // empty string.
                            val memo = remember { mutableStateOf("") }
                            SimpleTextArea(
                                text = memo.value,
                                onValueChange = { memo.value = it },
                                placeholder = "請填寫",
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(100.dp)
                            )

                            Spacer(modifier = Modifier.padding(top = 20.dp))
                            // This label carries the required marker. Its rule is enforced in the
                            // upload click handler, which rejects an empty media list.
                            Text(text = buildAnnotatedString {
                                append("${if(isVideo) "影片" else "照片"}上傳 ")
                                withStyle(
                                    SpanStyle(
                                        color = colorResource(R.color.deepGray))
                                ) { append("(必填)")}
                            }, color = Color.Black,
                                fontSize = dimensionResource(R.dimen.l_text).value.sp,
                                fontWeight = FontWeight.W500
                            )
                            if(isVideo){
                                Text(text = "影片長度限制 1分鐘內",
                                    color = Color(0xffff4181),
                                    fontSize = dimensionResource(R.dimen.m_text).value.sp,
                                    fontWeight = FontWeight.W300
                                )
                            }
                            Spacer(modifier = Modifier.padding(top = 10.dp))
                            // Both lists are snapshot state lists, so adding or removing files
                            // recomposes the LazyRow. The mode decides which list the upload
                            // reads.
                            var imageFiles = remember { mutableStateListOf<File>() }
                            var videoFiles = remember { mutableStateListOf<PicVideoManager.VideoPickResult>() }
                            val uploadFiles = Ref.ObjectRef<SnapshotStateList<File>>().apply { element = imageFiles }
                            val uploadVideos = Ref.ObjectRef<SnapshotStateList<PicVideoManager.VideoPickResult>>().apply { element = videoFiles }
                            // The row starts with a fixed picker tile, then one item per picked
                            // image and then one per picked video, spaced 8dp apart.
                            LazyRow(
                                modifier = Modifier.fillMaxSize(),
                                horizontalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                item {
                                    // The picker tile adds photos (through PhotoUtilDia) or a video
                                    // (through picVideoManager, at most one minute) to the lists.
                                    UploadItem(this@apply, isVideo, uploadFiles, this@NtuUploadImageDia, uploadVideos).run { Content() }
                                }

                                // Each image item receives the shared list so it can act on the
                                // list it belongs to.
                                items(imageFiles.size, itemContent = NtuUploadImageDiaImageItem(imageFiles, this@NtuUploadImageDia, uploadFiles))

                                // Video items receive the video list the same way; the upload
                                // converts each entry's path to a File.
                                items(videoFiles.size, itemContent = NtuUploadImageDiaVideoItem(videoFiles, uploadVideos))
                            }
                            Spacer(Modifier.size(20.dp))
                            // The time is formatted as year/month/day and 24-hour hour:minute when
                            // the content composes. It is only displayed and is not part of the
                            // upload request.
                            Text(text = "上傳紀錄於 ${LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm"))}",
                                color = Color(0xff777777),
                                fontSize = dimensionResource(R.dimen.m_text).value.sp,
                                fontWeight = FontWeight.W500
                            )
                            Spacer(Modifier.size(20.dp))
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(50.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // Cancel is an outlined, equal-width half of the button row and
                                // dismisses without invoking the success callback.
                                Box(modifier = Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .border(width = 2.dp, color = colorResource(R.color.blue), shape = RoundedCornerShape(28.dp))
                                    .background(Color.White)
                                    .clickable { this@NtuUploadImageDia.dismiss() },
                                    contentAlignment = Alignment.Center) {
                                    Text(text = "取消",
                                        color = colorResource(R.color.blue),
                                        fontSize = dimensionResource(R.dimen.m_text).value.sp,
                                        fontWeight = FontWeight.W500, textAlign = TextAlign.Center
                                    )
                                }
                                Spacer(Modifier.size(20.dp))
                                // The upload button takes the other half of the row. It uses a
                                // no-ripple click because its look comes from the stretched
                                // background image.
                                Box(modifier = Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .clip(RoundedCornerShape(28.dp))
                                    .clickableNoRipple {
                                        // The guards return early with a message dialog. For
                                        // example, in photo mode with zero images, only the
                                        // "choose a photo" message appears and no request is made.
                                        // Video mode checks the video list instead.
                                        if(!isVideo && imageFiles.size == 0) return@clickableNoRipple MsgDia.newInstance().setContent("請選擇照片").show(childFragmentManager)
                                        if(isVideo && videoFiles.size == 0) return@clickableNoRipple MsgDia.newInstance().setContent("請選擇影片").show(childFragmentManager)
                                        // The chiefId is read from the stored member data at click
                                        // time. The media list, media type ("image" or "video")
                                        // and disease all follow the mode flag.
                                        uploadDisposables.add(ntuViewModel.uploadNTUMedia(
                                            chiefId = preferManager.memberData!!.chiefId,
                                            files =  if(!isVideo) imageFiles else videoFiles.map { File(it.path) },
                                            media_type = if(isVideo) "video" else "image",
                                            image_type = if(isVideo) null else {
                                                // The category index maps by position to the disease
                                                // string, for example 2 becomes "urine". Index 4,
                                                // and any other value, falls to "other".
                                                when(selectType.value){
                                                    0 -> "face"
                                                    1 -> "stool"
                                                    2 -> "urine"
                                                    3 -> "wound"
                                                    else -> "other"
                                                }
                                            },
                                            file_desc = memo.value
                                        )
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .doOnSubscribe { LoadingDia.showLoading(childFragmentManager, "上傳中") }
                                            .subscribeBy(
                                                onSuccess = {
                                                    LoadingDia.hideLoading(childFragmentManager)
                                                    MsgDia.newInstance().setContent(it).setOnConfirm {
                                                        // The callback runs before dismiss, so the caller is
                                                        // notified while the fragment is still attached.
                                                        onSuccess()
                                                        dismiss()
                                                    }.show(childFragmentManager)
                                                },
                                                onError = { it ->
                                                    LoadingDia.hideLoading(childFragmentManager)
                                                    MsgDia.newInstance().setContent(it.message).show(childFragmentManager)
                                                }
                                            ))
                                    },
                                    contentAlignment = Alignment.Center) {
                                    // FillBounds stretches the button drawable to the Box size
                                    // given by matchParentSize, and the label is drawn on top of
                                    // it.
                                    Image(painter = painterResource(R.drawable.btn_main),
                                        contentDescription = null,
                                        modifier = Modifier.matchParentSize(),
                                        contentScale = ContentScale.FillBounds
                                    )
                                    Text(text = "上傳",
                                        color = colorResource(R.color.white),
                                        fontSize = dimensionResource(R.dimen.m_text).value.sp,
                                        fontWeight = FontWeight.W500
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This only delegates to the base class; all UI is built in onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        uploadDisposables.clear()
        super.onDestroyView()
    }

    /**
     * The flag is written into the arguments and read on composition, so call this before the
     * dialog is shown. It returns this for chaining after newInstance.
     */
    fun setIsVideo(isVideo: Boolean): NtuUploadImageDia{
        requireArguments().putBoolean("isVideo", isVideo)
        return this
    }
    /**
     * This stores the callback and returns this for chaining. Only a confirmed successful upload
     * invokes it.
     */
    fun setOnSuccess(onSuccess: () -> Unit): NtuUploadImageDia {
        this.onSuccess = onSuccess
        return this
    }
    /**
     * Draws one category tile: an icon over a label inside a rounded bordered card, with a check
     * badge when selected. The 5dp top and end padding on the card leaves room for the 20dp badge
     * aligned to the Box's top-end corner, so the badge overlaps the card's corner. Taps forward
     * to onClick without a ripple.
     */
    @Composable
    fun TypeItem(iconRes: Int, title:String, checked:Boolean, onClick: () -> Unit){
        Box(modifier = Modifier
            .clickableNoRipple { onClick() },
            contentAlignment = Alignment.TopStart,
        ) {
            // A single color drives both the icon tint and the label, black when checked and deep
            // gray otherwise.
            val color = if(checked) colorResource(R.color.black) else colorResource(R.color.deepGray)
            // The border switches between the primary color and gray, and the fill between white
            // and light gray, so the checked state is visible even without the badge.
            Column(
                modifier = Modifier
                    .padding(top = 5.dp,end=5.dp)
                    .border(width = 2.dp,
                        color = if(checked) colorResource(R.color.colorPrimary) else Color.Gray,
                        shape = RoundedCornerShape(8.dp))
                    .background(
                        color = if(checked) Color.White else Color(0xFFF1F1F1),
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(vertical = 8.dp, horizontal = 10.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = "",
                    modifier = Modifier.size(25.dp),
                    tint = color
                )
                Spacer(modifier = Modifier.padding(top = 1.dp))
                Text(title,
                    color = color,
                    fontSize = dimensionResource(R.dimen.m_text).value.sp,
                    fontWeight = FontWeight.W500)
            }
            // The badge is drawn after the card, so it sits above it. Its tint is Unspecified, so
            // the drawable keeps its own colors.
            if(checked) Icon(
                painter = painterResource(R.drawable.icon_check_bggreencicle),
                contentDescription = "",
                modifier = Modifier
                    .size(20.dp)
                    .align(Alignment.TopEnd),
                tint = Color.Unspecified
            )
        }
    }

}
