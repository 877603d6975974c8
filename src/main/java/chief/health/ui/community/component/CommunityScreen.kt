/*
 * Renders the community tab from the state that CommunityViewModel exposes as uiState. The screen
 * is a vertically scrolling column with a profile card (avatar, nickname, points and shortcut
 * buttons), a paging carousel of challenge banners, four shortcut tiles and a gradient "start
 * challenge" button. No navigation or data work happens here: every tap goes to one of the lambdas
 * the caller passes in, and the web-page tiles hand a path ending in "?cid=" to
 * generateUrlToWebview. IconTextRow draws each shortcut tile and BannerPager draws the carousel
 * from uiState.banners. When uiState.chtChallengeSummaryListData is non-null,
 * ChtSportActivityAgreen is composed as a sibling after the column.
 */
package chief.health.ui.community.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import chief.health.R
import chief.health.extension.clickableNoRipple
import chief.health.retrofit.RetrofitManager
import chief.health.ui.community.social.data.SocialIndexRp
import chief.health.ui.community.social.viewmodel.CommunityViewModel
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.request.ImageRequest
import org.koin.androidx.compose.koinViewModel

/**
 * Top-level community screen that reads everything it draws from the view model's uiState and
 * forwards every user action to the matching callback parameter. The model is resolved through
 * Koin's koinViewModel unless the caller passes one explicitly. Because the banner carousel and
 * the optional overlay live in the same composable, any change to uiState recomposes the whole
 * screen.
 */
@Composable
fun CommunityScreen(
    onNickNameEdit: () -> Unit,
    onShowQrCode: () -> Unit,
    onScanQrcode: () -> Unit,
    onMarket: () -> Unit,
    onPointClick: () -> Unit,
    onOpenBrowserFromBanner: (url: String) -> Unit,
    onShare: (url: String) -> Unit,
    onOpenWebview: (url: String) -> Unit,
    onChtClose: () -> Unit,
    generateUrlToWebview: (type: String) -> Unit,
    onDailyMission: () -> Unit,
    model: CommunityViewModel = koinViewModel()
) {

    // Collecting the flow as Compose state means each new emission recomposes the screen. All
    // reads of uiState below see one consistent snapshot per composition.
    val uiState by model.uiState.collectAsState()


    // The whole page scrolls as one unit, and rememberScrollState keeps the scroll offset across
    // recompositions. Children therefore get an unbounded height, so anything inside must size
    // itself vertically.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        // Profile card. The outer padding comes first so that the shadow, clip, background and
        // border are all inset 15dp from the screen edges. The shadow is placed before the clip so
        // it is not clipped away. The last padding(6.dp) is the inner spacing between the border
        // and the content.
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp,end=15.dp, bottom = 15.dp)
                .shadow(1.dp, RoundedCornerShape(16.dp))
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White)
                .border(
                    2.dp,
                    Color.LightGray,
                    RoundedCornerShape(16.dp)
                )
                .padding(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val context = LocalContext.current
            // The request is rebuilt on every recomposition from uiState.headUrl, and crossfade
            // fades the image in once it has loaded. No placeholder or error drawable is set, so
            // the slot stays blank until the image arrives.
            val headerImageRequest = ImageRequest.Builder(context)
                .data(uiState.headUrl)
                .crossfade(true).build()
            // The avatar is fixed at 60x120dp. With ContentScale.Crop plus TopCenter alignment,
            // the image is scaled to cover the box and any overflow is trimmed from the bottom and
            // sides, keeping the top of the picture. This fixed 120dp height also sets the minimum
            // height of the whole card row.
            AsyncImage(
                model = headerImageRequest,
                contentDescription = null,
                modifier = Modifier
                    .size(60.dp,120.dp)
                    .clip(RoundedCornerShape(16.dp)),
                alignment = Alignment.TopCenter,
                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.size(0.dp))
            Column() {
                // First line of the card: the nickname and its edit icon on the left, and the
                // QR-code and scan buttons pushed to the right end.
                Row() {
                    // The name is capped at 130dp and a single line, ending in an ellipsis, so a
                    // long nickname cannot push the two square buttons out of the row.
                    Text(
                        text = uiState.name,
                        modifier = Modifier
                            .padding(start = 5.dp, end = 5.dp)
                            .widthIn(max = 130.dp)
                            .align(Alignment.CenterVertically),

                        color = Color(0xff414042),
                        fontSize = dimensionResource(R.dimen.m_text).value.sp,
                        fontWeight = FontWeight.W900,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // clickableNoRipple is applied before size and padding, so the full 35dp
                    // square is the tap target even though the glyph is only 25dp after the 5dp
                    // padding.
                    Icon(
                        painter = painterResource(R.drawable.btn_edit),
                        contentDescription = "",
                        modifier = Modifier
                            .clickableNoRipple(onNickNameEdit)
                            .size(35.dp)
                            .padding(5.dp)
                            .align(Alignment.CenterVertically),
                        tint = Color.LightGray
                    )
                    // The weighted spacer takes all width left over by the name, edit icon and
                    // buttons, which keeps the two square buttons flush right whatever the name
                    // length.
                    Spacer(modifier = Modifier.weight(1f))
                    // QR-code button. The click modifier sits before padding(8.dp), so the whole
                    // 40dp box responds to taps, not just the icon.
                    Box (
                        modifier = Modifier
                            .size(40.dp)
                            .shadow(2.dp, RoundedCornerShape(6.dp))
                            .clip(RoundedCornerShape(6.dp))
                            .background(
                                Color.White
                            )
                            .border(
                                1.dp,
                                Color.LightGray,
                                RoundedCornerShape(6.dp)
                            )
                            .align(Alignment.CenterVertically)
                            .clickableNoRipple(onShowQrCode)
                            .padding(8.dp)
                    )
                    {
                        // fillMaxSize fills what is left inside the padded box: 40dp minus 8dp on
                        // each side, giving a 24dp icon.
                        Icon(
                            painter = painterResource(R.drawable.icon_qrcode),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxSize(),
                            tint = Color.Black
                        )
                    }
                    Spacer(modifier = Modifier.size(5.dp))
                    // Scan button, built the same way as the QR button but wired to onScanQrcode.
                    Box (
                        modifier = Modifier
                            .size(40.dp)
                            .shadow(2.dp, RoundedCornerShape(6.dp))
                            .clip(RoundedCornerShape(6.dp))
                            .background(
                                Color.White
                            )
                            .border(
                                1.dp,
                                Color.LightGray,
                                RoundedCornerShape(6.dp)
                            )
                            .align(Alignment.CenterVertically)
                            .clickableNoRipple(onScanQrcode)
                            .padding(8.dp)
                    )
                    {
                        Icon(
                            painter = painterResource(R.drawable.scan),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxSize(),
                            tint = Color.Black
                        )
                    }
                }
                Spacer(modifier = Modifier.size(5.dp))
                // Second line of the card: the points pill on the left and the market pill on the
                // right, separated by a weighted spacer.
                Row () {

                    // Points pill. The whole pill, including its padding, calls onPointClick.
                    Row (
                        modifier = Modifier
                            .shadow(3.dp, RoundedCornerShape(20.dp))
                            .clip(RoundedCornerShape(20.dp))
                            .border(
                                1.dp,
                                Color.LightGray,
                                RoundedCornerShape(20.dp)
                            )
                            .background(
                                Color.White
                            )
                            .align(Alignment.CenterVertically)
                            .clickableNoRipple(onPointClick)
                            .padding(start = 8.dp, end=8.dp, top=3.dp, bottom = 3.dp)
                    ){
                        // Color.Unspecified leaves the drawable's own colours untinted.
                        Icon(
                            painter = painterResource(R.drawable.icon_point),
                            contentDescription = "",
                            modifier = Modifier
                                .size(30.dp),
                            tint = Color.Unspecified
                        )
                        // uiState.point is shown verbatim as a string, with no formatting applied
                        // here.
                        Text(
                            modifier = Modifier
                                .padding(start=12.dp, end = 6.dp)
                                .align(Alignment.CenterVertically),
                            text =  uiState.point,
                            color = Color.Black,
                            fontSize = dimensionResource(R.dimen.xxl_text).value.sp,
                            fontWeight = FontWeight.W900
                        )
                    }
                    Spacer(modifier = Modifier.weight(1f))
                    // Market pill, styled like the points pill; tapping anywhere on it calls
                    // onMarket.
                    Row (
                        modifier = Modifier
                            .shadow(3.dp, RoundedCornerShape(20.dp))
                            .clip(RoundedCornerShape(20.dp))
                            .background(
                                Color.White
                            )
                            .border(
                                1.dp,
                                Color.LightGray,
                                RoundedCornerShape(20.dp)
                            )
                            .align(Alignment.CenterVertically)
                            .clickableNoRipple(onMarket)
                            .padding(start = 8.dp, end=8.dp, top=3.dp, bottom = 3.dp)
                    ){
                        Icon(
                            painter = painterResource(R.drawable.icon_markert),
                            contentDescription = "",
                            modifier = Modifier
                                .size(30.dp),
                            tint = Color.Unspecified
                        )
                        Text(
                            modifier = Modifier
                                .padding(start = 5.dp)
                                .align(Alignment.CenterVertically),
                            text =  "前往商城兌換",
                            color = Color(0xff909197),
                            fontSize = dimensionResource(R.dimen.xs_text).value.sp,
                            fontWeight = FontWeight.W900
                        )
                    }
                }

            }



        }
        // The banner's add button delivers a challenge's SId to onOpenBrowserFromBanner, and both
        // share icons deliver the challenge's Name to onShare. If the banner list is empty,
        // nothing is drawn and only the 10dp spacer below remains.
        BannerPager(uiState.banners, onOpenBrowserFromBanner, onShare)
        Spacer(modifier = Modifier.size(10.dp))
        // First row of shortcut tiles. Each tile carries weight(1f), so the two split the row
        // width equally after the 10dp spacer between them.
        Row(
            modifier = Modifier.padding(horizontal = 15.dp)
        ) {
            // Positional arguments follow named ones here; this compiles only because each
            // positional argument stays in its declared slot (onClick fourth, modifier fifth).
            IconTextRow(
                icon = R.drawable.icon_paper,
                color = Color(0xff01B4AC),
                text = "每日任務",
                onDailyMission,
                Modifier.weight(1f)
            )
            Spacer(modifier = Modifier.size(10.dp))
            // Only the path is handed over, with the query value after cid= left empty in this
            // call. How it becomes a full URL is up to the generateUrlToWebview callback.
            IconTextRow(
                icon = R.drawable.icon_location,
                color = Color(0xffFD5454),
                text = "大會挑戰",
                onClick = { generateUrlToWebview("/appsocial/challenge/officialcontest?cid=") },
                Modifier.weight(1f)
            )
        }
        Spacer(modifier = Modifier.size(10.dp))

        // Second row of shortcut tiles, laid out like the first row with equal weights and a 10dp
        // gap.
        Row(
            modifier = Modifier.padding(horizontal = 15.dp)
        ) {
            // Opens the group-challenge page through generateUrlToWebview, using the same
            // empty-cid path pattern.
            IconTextRow(
                R.drawable.icon_group,
                Color(0xff39A2D1),
                "群組挑戰",
                onClick = { generateUrlToWebview("/appsocial/tcchallenge/corpteamperdindex?cid=") },
                Modifier.weight(1f)
            )
            Spacer(modifier = Modifier.size(10.dp))
            // Opens the leaderboard page through generateUrlToWebview.
            IconTextRow(
                R.drawable.icon_cheercup,
                color = Color(0xffFFE267),
                "活動成就",
                onClick = { generateUrlToWebview("/appsocial/leaderboard?cid=") },
                Modifier.weight(1f)
            )
        }
        Spacer(modifier = Modifier.size(10.dp))

        // Start-challenge button. It is centred in the column with align(CenterHorizontally)
        // rather than stretched, so its width follows its content plus the 24dp horizontal
        // padding. The vertical gradient runs between the two colours from top to bottom inside
        // the 10dp rounded clip.
        Row(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .shadow(3.dp, RoundedCornerShape(10.dp))
                .clip(RoundedCornerShape(10.dp))
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color(0xff4B87D0),
                            Color(0xff10DDBE)
                        )
                    )
                )
                .border(1.dp, Color.LightGray, RoundedCornerShape(10.dp))
                .clickableNoRipple(
                    onClick = { generateUrlToWebview("/appsocial/challenge/newcontestselection?cid=") }
                )
                .padding(horizontal = 24.dp, vertical = 12.dp)
        ) {
            // A 50dp box with 10dp padding leaves a 30dp glyph, drawn in its own colours.
            Icon(
                painter = painterResource(R.drawable.icon_shoes),
                contentDescription = "",
                modifier = Modifier
                    .size(50.dp)
                    .padding(10.dp),
                tint = Color.Unspecified
            )
            Text(
                modifier = Modifier
                    .padding(start = 5.dp)
                    .align(Alignment.CenterVertically),
                text = "發起挑戰",
                color = Color.White,
                fontSize = dimensionResource(R.dimen.xl_text).value.sp,
                fontWeight = FontWeight.W900
            )
        }

        // Extra space at the bottom so the last button is not flush with the end of the scrolled
        // content.
        Spacer(modifier = Modifier.size(30.dp))

    }

    // The overlay is composed only while this field is non-null. Clearing it in the view model
    // state removes the overlay on the next recomposition.
    uiState.chtChallengeSummaryListData?.let {
        ChtSportActivityAgreen(
            onChtClose,
            onOpenWebview,
            data = it
        )

    }
}

/**
 * Draws one shortcut tile: a coloured circular icon followed by a label, inside a white rounded
 * card. The caller's modifier starts the chain, so a weight from the parent Row applies to the
 * tile's outer size before the shadow, border and padding. The click modifier comes before the
 * padding, so the whole tile, padding included, is the tap target.
 */
@Composable
fun IconTextRow(
    icon: Int,
    color: Color,
    text: String,
    onClick: () -> Unit,
    modifier: Modifier
) {
    Row(
        modifier = modifier
            .shadow(3.dp, RoundedCornerShape(10.dp))
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .border(1.dp, Color.LightGray, RoundedCornerShape(10.dp))
            .clickableNoRipple { onClick() }
            .padding(horizontal = 24.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The circle background is drawn on the full 50dp box before the 10dp padding. The result
        // is a 30dp untinted glyph centred on a 50dp disc in the given colour.
        Icon(
            painter = painterResource(icon),
            contentDescription = "",
            modifier = Modifier
                .size(50.dp)
                .background(
                    color, CircleShape
                )
                .padding(10.dp),
            tint = Color.Unspecified
        )
        // All tiles share the same label colour and size; only the icon, disc colour and text
        // differ per call.
        Text(
            modifier = Modifier
                .padding(start = 10.dp)
                .align(Alignment.CenterVertically),
            text = text,
            color = Color(0xff525252),
            fontSize = dimensionResource(R.dimen.l_text).value.sp,
            fontWeight = FontWeight.W900
        )
    }
}


/**
 * Shows challenges as a horizontally swipeable carousel, one page per list entry. Each page stacks
 * a cropped banner image, the optional name, an organiser label with an optional date, and share
 * and add buttons. onShare receives the item's Name, falling back to an empty string, and onAdd
 * receives the item's SId.
 */
@Composable
fun BannerPager(
    datas: List<SocialIndexRp.Challenges>,
    onAdd: (id:String)->Unit,
    onShare: (name:String)->Unit
) {
    val context = LocalContext.current

    val imageLoader = ImageLoader.Builder(context)
        .okHttpClient(RetrofitManager.unsafeOkHttpClient!!.build()).build()

    // The page count is read through a lambda, so the pager follows the current datas.size on each
    // recomposition while the remembered state keeps the current page.
    val state = rememberPagerState(pageCount = { datas.size })

    // An empty list emits no pager at all, so no 220dp gap is reserved.
    if (datas.size > 0) {

        // The fixed 220dp height gives the pager a bounded height inside the vertically scrolling
        // parent. The 15dp side content padding with 8dp page spacing lets the neighbouring pages
        // peek in. For example, on a 360dp-wide screen each page is 330dp wide and 7dp of the next
        // page shows at the edge.
        HorizontalPager(
            state = state,
            modifier = Modifier
                .height(220.dp),
            contentPadding = PaddingValues(horizontal = 15.dp),  //設置兩邊區塊
            pageSpacing = 8.dp,
        ) { page ->
            val item = datas[page]
            // The box clips at 20dp while the image inside clips at 16dp. The outer 20dp clip is
            // therefore the one that shapes the visible page corners.
            Box(
                modifier = Modifier.fillMaxSize()
                    .clip(RoundedCornerShape(20.dp))
            ) {
                val  imageRequest = ImageRequest.Builder(LocalContext.current)
                    .data(item.BannerImage)
                    .crossfade(true).build()
                AsyncImage(
                    model = imageRequest,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(16.dp)),
                    contentScale = ContentScale.Crop
                )
                // The title appears only when Name is non-null. A BannerTextColor of 1 selects
                // black text; every other value, including null, selects white.
                item.Name?.let {
                    Text(
                        modifier = Modifier
                            .padding(horizontal = 10.dp, vertical = 15.dp)
                            .align(Alignment.TopStart),
                        text = it,
                        color = if (item.BannerTextColor == 1) Color.Black else Color.White,
                        fontSize = dimensionResource(R.dimen.xxl_text).value.sp,
                        fontWeight = FontWeight.W900
                    )
                }
                Row(
                    modifier = Modifier
                        .padding(10.dp)
                        .align(Alignment.BottomStart),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This small circular icon calls onShare just like the larger share icon at
                    // the bottom right; both pass Name or an empty string.
                    Icon(
                        painter = painterResource(R.drawable.lw),
                        contentDescription = "",
                        modifier = Modifier
                            .size(35.dp)
                            .background(Color(0xff01B4AC), CircleShape)
                            .clickableNoRipple { onShare(item.Name ?: "") }
                            .padding(5.dp),
                        tint = Color.Unspecified
                    )
                    Spacer(modifier = Modifier.size(10.dp))
                    Column() {
                        Text(
                            text = "大會舉辦",
                            color = Color.Black,
                            fontSize = dimensionResource(R.dimen.xs_text).value.sp,
                            fontWeight = FontWeight.W900
                        )
                        // The date line appears only when BeginEventDT is non-null. The text
                        // itself comes from the item's getTimeString.
                        item.BeginEventDT?.let {
                            Text(
                                modifier = Modifier
                                    .padding(horizontal = 5.dp, vertical = 2.dp),
                                text = item.getTimeString(),
                                color = Color(0xff525252),
                                fontSize = dimensionResource(R.dimen.xs_text).value.sp,
                                fontWeight = FontWeight.W900
                            )
                        }
                    }


                }
                // Action icons pinned to the bottom-right corner. Each is 50dp with 10dp padding,
                // giving a 30dp glyph and a larger tap area.
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                ) {
                    Icon(
                        painter = painterResource(R.drawable.share),
                        contentDescription = "",
                        modifier = Modifier
                            .size(50.dp)
                            .clickableNoRipple { onShare(item.Name ?: "") }
                            .padding(10.dp),
                        tint = Color.Unspecified
                    )
                    // Tapping add passes the challenge's SId to onAdd.
                    Icon(
                        painter = painterResource(R.drawable.add),
                        contentDescription = "",
                        modifier = Modifier
                            .size(50.dp)
                            .clickableNoRipple { onAdd(item.SId!!) }
                            .padding(10.dp),
                        tint = Color.Unspecified
                    )
                }
            }
        }
    }

}
