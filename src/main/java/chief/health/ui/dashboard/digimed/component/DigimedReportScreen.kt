/*
 * Renders one report screen: it loads a report through DigimedDetailViewModel, lists its data
 * entries, and lets the user page to the previous or next report, open the report picture or
 * summary, and show the report id as a QR code. DigimedReportScreen reads reportState and
 * isLoading from the view model and rebuilds whenever they change. It keeps two pieces of local UI
 * state, isExpanded and showSheet. The picture and summary actions use the view model's cached
 * value when it has one, and otherwise run an Rx request that shows a loading dialog and then a
 * result or message dialog through fragmentManager. HalfBottomSheetDialog and openBrowser are
 * helpers used only by this screen.
 */
package chief.health.ui.dashboard.digimed.component

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentManager
import chief.health.R
import chief.health.extension.clickableNoRipple
import chief.health.ui.common.Common
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.component.NavBar
import chief.health.ui.common.view.MsgDia
import chief.health.ui.common.view.ViewImageDia
import chief.health.ui.dashboard.digimed.data.DigimedReportRp
import chief.health.ui.dashboard.digimed.view.DigimedSummaryDia
import chief.health.ui.dashboard.digimed.viewmodel.DigimedDetailViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.compose.koinViewModel

/**
 * Top-level report screen. id and source pick the first report to load, title is the nav bar text
 * for sources other than "kvq", onOpenList and onBack are the two nav actions, and fragmentManager
 * hosts every dialog the screen opens.
 */
@Composable
fun DigimedReportScreen(
    model: DigimedDetailViewModel = koinViewModel(),
    id: String?,
    title: String,
    source: String,
    onOpenList: () -> Unit,
    onBack: () -> Unit,
    fragmentManager: FragmentManager,
) {
    // The context is needed later by openBrowser and ExpandedReport.
    val context = LocalContext.current
    // Collecting these StateFlows as Compose state makes the screen recompose whenever the view
    // model publishes a new report or a new loading flag.
    val reportState by model.reportState.collectAsState()
    val isLoading by model.isLoading.collectAsState()

    // Controls whether ExpandedReport is appended to the list and whether the footer is hidden; it
    // is remembered, so it survives recomposition but not leaving the screen.
    val isExpandedState = remember { mutableStateOf(false) }
    var isExpanded by isExpandedState

    // Keyed on Unit, so the first load runs once when the screen enters composition; later changes
    // to id or source do not start it again.
    LaunchedEffect(Unit) {
        model.observeReport(id,source)
    }

    // True while the QR bottom sheet is shown; it is set by the QR icon and cleared by the sheet's
    // dismiss callback.
    var showSheet by remember { mutableStateOf(false) }

    // Picture and summary requests are held here and cleared when the screen leaves composition.
    val disposables = remember { CompositeDisposable() }
    DisposableEffect(Unit) {
        onDispose { disposables.clear() }
    }

    // Copying the delegated state into a local val lets the null checks below smart-cast rp to
    // non-null, including inside the click lambdas.
    val rp = reportState
    // The sheet is a modal popup, so placing it outside the Column does not change the layout;
    // reportId is null until a report is loaded.
    HalfBottomSheetDialog(
        visible = showSheet,
        reportId = rp?.report_id
    ) {
        showSheet = false
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {

        // Box stacks the icon row on top of NavBar, so the icons sit at the right end of the bar.
        Box {
            // For source "kvq" a fixed title replaces the title parameter.
            NavBar(
                title = if (source == "kvq") "愛腦快篩" else title,
                onBackClick = {
                    onBack()
                }
            )

            Row(
               modifier =  Modifier.align(Alignment.CenterEnd),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // QRCode START -
                if (rp != null) {
                    // Shown only when a report is loaded, so the sheet can only open when
                    // rp.report_id is available.
                    Icon(
                        painter = painterResource(R.drawable.icon_qrcode),
                        contentDescription = "QR Code",
                        modifier = Modifier
                            .size(50.dp)
                            .padding(12.dp)
                            .clickableNoRipple {
                                showSheet = true
                            }
                        ,
                        tint = Color.White,
                    )
                }

                // LIST START -
                Icon(
                    painter = painterResource(R.drawable.icon_list),
                    contentDescription = "Back",
                    modifier = Modifier
                        .size(50.dp)
                        .padding(10.dp)
                        .clickableNoRipple {
                            onOpenList()
                        }
                    ,
                    tint = Color.White,
                )
            }
        }

            // Everything in this branch assumes a loaded report; the else branch draws the loading
            // or empty state.
            if (rp != null) {
                val listState = rememberLazyListState()

                // This effect runs when the list first appears and whenever isExpanded changes;
                // each time isExpanded is false it jumps the list back to the first item.
                LaunchedEffect(isExpanded) {
                    if (!isExpanded) {
                        listState.scrollToItem(0)
                    }
                }

                // weight(1f) gives the list all the height left over, which keeps the footer and
                // the navigation row pinned at the bottom.
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    state = listState
                ) {
                    // The header is always the first item, before the data entries.
                    item {
                        ReportHeader(model, source, rp)
                    }

                    // Entries whose keys feed the summary, the time line and the links are left
                    // out of the list, and the rest are sorted by key. For example, keys url, b, a
                    // and summary produce the rows a, b. Each key is also the LazyColumn item key,
                    // so keys must be unique within a report.
                    rp.data.filter {
                        it.key !in listOf("summary", "summary_time_create", "download_url", "url")
                    }.sortedBy {
                        it.key
                    }.also { list ->
                        items(
                            count = list.size,
                            key = { index -> list[index].key }
                        ) { index ->
                            val data = list[index]
                            ReportItem(data, rp, fragmentManager)
                        }
                    }

                    // When the report is expanded, the extra report block is added after the data
                    // rows.
                    if (isExpanded) {
                        item {
                            ExpandedReport(source, rp, model, fragmentManager, context, isExpandedState)
                        }
                    }
                }

                // The divider and footer appear only while collapsed. Its expand click flips
                // isExpanded to true, which removes the footer and appends ExpandedReport.
                if (!isExpanded) {
                    HorizontalDivider(
                        thickness = 1.dp,
                        color = colorResource(R.color.gray)
                    )
                    // The HTML analysis action is turned on only for source "kvq" and only when
                    // the report has a "url" entry.
                    val hasUrl = source == "kvq" && rp.data.any {
                        it.key == "url"
                    }

                    // defaultToPic is true only for the winbody source; the lambdas below wire the
                    // footer's buttons to dialogs.
                    DigimedListFooter(
                        source = source,
                        expanded = isExpanded,
                        onScaleClick = {
                            isExpanded = !isExpanded
                        },
                        showDetail = source == "winbody",
                        onImageClick = {
                            val picStr = model.reportPic.value
                            if (picStr != null) {
                                // The cached base64 picture is wrapped as a PNG data URI before it
                                // is passed to the image dialog.
                                ViewImageDia.newInstance()
                                    .setImgString("data:image/png;base64,$picStr")
                                    .show(fragmentManager)
                            } else {
                                // With no cached picture, the request runs on the io scheduler and
                                // its result is delivered on the main thread. The loading dialog
                                // is shown on subscribe and hidden in doFinally, so it closes on
                                // both success and error. Any error shows a message dialog instead
                                // of an image.
                                model.requestPic(rp.report_id).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnSubscribe {
                                        LoadingDia.showLoading(fragmentManager)
                                    }.doFinally {
                                        LoadingDia.hideLoading(fragmentManager)
                                    }.subscribeBy(onError = {
                                        MsgDia.newInstance().setContent("目前報告生成中")
                                            .show(fragmentManager)
                                    }, onSuccess = {
                                        ViewImageDia.newInstance()
                                            .setImgString("data:image/png;base64,$it")
                                            .show(fragmentManager)
                                    }).addTo(disposables)
                            }
                        },
                        summaryText =  "綜合分析報告",
                        onSummaryClick = {
                            val summaryStr = model.reportSummary.value
                            val time = rp.data.find { it.key == "summary_time_create" }?.let {
                                // The time line is the entry's zh label, a colon, then its value:
                                // zh A and value B give A:B. It is an empty string when the report
                                // has no summary_time_create entry.
                                it.zh + ":" + it.value
                            }.orEmpty()

                            if (summaryStr != null) {
                                // The cached summary is shown directly, with the time line
                                // computed above.
                                DigimedSummaryDia.newInstance()
                                    .setContent(summaryStr)
                                    .setTime(time)
                                    .show(fragmentManager)
                            } else {
                                // Same request pattern as the picture: io scheduler, main-thread
                                // delivery, loading dialog around the call, and a message dialog
                                // on error.
                                model.requestSummary(rp.report_id).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
                                        LoadingDia.showLoading(fragmentManager)
                                    }.doFinally {
                                        LoadingDia.hideLoading(fragmentManager)
                                    }.subscribeBy(onError = {
                                        MsgDia.newInstance().setContent("目前報告生成中")
                                            .show(fragmentManager)
                                    }, onSuccess = {
                                        DigimedSummaryDia.newInstance()
                                            .setContent(it).setTime(time)
                                            .show(fragmentManager)
                                    }).addTo(disposables)
                            }
                        },
                        showPdf = hasUrl,
                        onPdfClick = {
                            openBrowser(context, rp.data.find { it.key == "url"}?.value ?: return@DigimedListFooter)
                        }
                    )
                }

                // Previous and next buttons split the width equally. Each turns deepGray when its
                // id is null or empty and colorPrimary otherwise.
                Row(verticalAlignment= Alignment.Top) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .background(
                                colorResource(
                                    if (rp.previous_id.isNullOrEmpty()) R.color.deepGray else R.color.colorPrimary
                                )
                            )
                            .padding(12.dp)
                            .clickableNoRipple {
                                // A click only reloads when a previous id exists. It reuses the
                                // current source, and the screen then shows whatever the view
                                // model puts in reportState.
                                if (rp.previous_id.isNullOrEmpty() == false) model.observeReport(rp.previous_id,source)
                            }
                            ,
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.back),
                            contentDescription = "",
                            modifier = Modifier
                                .size(30.dp)
                                .padding(0.dp)
                                .align(Alignment.CenterStart),
                            tint = Color.White,
                        )

                        Text(
                            text = "上一筆",
                            modifier = Modifier.align(Alignment.Center),
                            color = colorResource(R.color.white),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(400),
                        )
                    }
                    // A 2dp gap separates the two buttons.
                    Spacer(modifier = Modifier.size(2.dp))
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .background(
                                colorResource(
                                    if (rp.next_id.isNullOrEmpty()) R.color.deepGray else R.color.colorPrimary
                                )
                            )
                            .padding(12.dp)
                            .clickableNoRipple {
                                // Mirrors the previous button, loading rp.next_id with the same
                                // source.
                                if (rp.next_id.isNullOrEmpty() == false) model.observeReport(rp.next_id,source)
                            }
                            ,
                    ) {
                        Text(
                            text = "下一筆",
                            modifier = Modifier.align(Alignment.Center),
                            color = colorResource(R.color.white),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(400),
                        )

                        Icon(
                            painter = painterResource(R.drawable.next),
                            contentDescription = "",
                            modifier = Modifier
                                .size(30.dp)
                                .padding(0.dp)
                                .align(Alignment.CenterEnd),
                            tint = Color.White,
                        )
                    }
                }
            } else {
                // No report available - show empty state
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // isLoading picks between a loading message and the no-data message while no
                    // report is present.
                    Text(
                        text = if (isLoading) "loading..." else "No Report Data Avaliable",
                        color = colorResource(R.color.deepGray),
                        textAlign = TextAlign.Center
                    )
                }
                // The navigation row keeps the same layout with no report, but both buttons use a
                // fixed background and load nothing.
                Row(verticalAlignment= Alignment.Top) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .background(Color(0x261AAEB9))
                            .padding(12.dp)
                            ,
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.back),
                            contentDescription = "",
                            modifier = Modifier
                                .size(30.dp)
                                .padding(0.dp)
                                .align(Alignment.CenterStart),
                            tint = Color.White,
                        )

                        Text(
                            text = "上一筆",
                            modifier = Modifier.align(Alignment.Center),
                            color = colorResource(R.color.white),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(400),
                        )
                    }
                    Spacer(modifier = Modifier.size(2.dp))
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .background(Color(0x261AAEB9))
                            .padding(12.dp)
                            .clickableNoRipple {
                            }
                            ,
                    ) {
                        Text(
                            text = "下一筆",
                            modifier = Modifier.align(Alignment.Center),
                            color = colorResource(R.color.white),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(400),
                        )

                        Icon(
                            painter = painterResource(R.drawable.next),
                            contentDescription = "",
                            modifier = Modifier
                                .size(30.dp)
                                .padding(0.dp)
                                .align(Alignment.CenterEnd),
                            tint = Color.White,
                        )
                    }

                }
            }
    }
}

/**
 * Modal sheet that shows reportId as a QR code. onDismiss handles both a dismiss request (swipe or
 * tap outside) and the close button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HalfBottomSheetDialog(
    visible: Boolean,
    reportId: String?,
    onDismiss: () -> Unit
) {
    // Returning early removes the sheet from composition, so its remembered state is dropped and
    // every new showing starts fresh.
    if (!visible) return

    val sheetState = rememberModalBottomSheetState()

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 300.dp)
                .padding(16.dp)
        ) {

            Box(modifier = Modifier.fillMaxWidth()) {

                Text(
                    text = "Report ID",
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.align(Alignment.Center)
                )

                Button(
                    onClick = onDismiss,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.LightGray
                    ),
                    modifier = Modifier.align(Alignment.CenterEnd)
                ) {
                    Text(
                        "close",
                        color = Color.White
                    )
                }
            }

            Spacer(modifier = Modifier.height(40.dp))

            val size = 220.dp
            // The white padded box keeps a light border around the QR image on the sheet's
            // background.
            Box(
                modifier = Modifier.padding(2.dp)
                    .background(Color.White)
                    .padding(3.dp)
                    .align(Alignment.CenterHorizontally)) {
                // reportId must be non-null here; the screen only makes the sheet visible from the
                // QR icon, which exists only once a report is loaded. The bitmap from
                // Common.generateQrBitmap, built from the id and 512, is stretched to a 220dp
                // square with FillBounds.
                Image(
                    bitmap = Common.generateQrBitmap(reportId!!, 512).asImageBitmap(),
                    contentDescription = "QR Code",
                    modifier = Modifier.size(size),
                    contentScale = ContentScale.FillBounds
                )
            }

            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

/**
 * Opens url with an ACTION_VIEW intent started from the given context, so the system picks the app
 * that handles the URI.
 */
fun openBrowser(context: Context, url: String) {
    Intent(Intent.ACTION_VIEW).also {
        it.data = Uri.parse(url)
        context.startActivity(it)
    }
}
