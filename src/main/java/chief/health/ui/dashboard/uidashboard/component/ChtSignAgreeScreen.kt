/*
 * Shows a consent dialog in which the user reads a scrollable agreement text, types the part of an
 * email address before a fixed domain label, ticks an agreement box and submits both values to
 * ChtModel. Once the model reports success, a confirmation dialog replaces the form. ChtSignAgreen
 * collects three pieces of model state: a loading flag, the alert contents and a success flag.
 * Together they decide which dialogs are on screen. The typed email and checkbox live only in
 * remembered local state until sendSign is called. ChtSignSuccessScreen is a stateless dialog that
 * receives a time string, and every way of closing it runs the single callback its caller
 * supplies.
 */
package chief.health.ui.dashboard.uidashboard.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import chief.health.R
import chief.health.extension.clickableNoRipple
import chief.health.ui.common.component.LoadingDialog
import chief.health.ui.common.component.MessageDialog
import chief.health.ui.common.component.SimpleTextField
import chief.health.ui.dashboard.uidashboard.viewmodel.ChtModel

import org.koin.androidx.compose.koinViewModel

/**
 * Entry point for the sign-agreement flow. onSuccess runs only after the success dialog is closed.
 * onDismissRequest runs on every path that closes the flow, including after success. The model
 * defaults to the Koin-provided ChtModel instance.
 */
@Composable
fun ChtSignAgreen(
    onDismissRequest:() -> Unit,
    onSuccess:() -> Unit,
    model: ChtModel = koinViewModel()
) {
    // The loading overlay sits outside the success/form branch, so it can cover either dialog
    // while a request is in progress.
    val isLoading by model.isLoading.collectAsState()
    LoadingDialog(isLoading)

    // Both closing actions of the alert do the same thing, hideAlert, so the model alone decides
    // when the alert reappears.
    val messageUiState by model.messageUiState.collectAsState()
    MessageDialog(
        visible = messageUiState.showAlert,
        title = messageUiState.alertTitle,
        message = messageUiState.alertMessage,
        onCancel = {
            model.hideAlert()
        },
        onConfirm = {
            model.hideAlert()
        }
    )

    // This flag selects which dialog is shown. Flipping it to true removes the form dialog from
    // composition, and the email and checkbox state remembered inside that dialog are discarded
    // with it.
    val isChtSignSuccessShow = model.isChtSignSuccessShow.collectAsState()
    isChtSignSuccessShow.value.let {
        if(it) {
            // onSuccess is called before onDismissRequest, so the caller learns of success before
            // it is asked to remove this composable. displayTimeString is read from the model at
            // recomposition.
            ChtSignSuccessScreen(model.displayTimeString) {
                onSuccess()
                onDismissRequest()
            }
        }
        else {
            // usePlatformDefaultWidth = false lets the card span the window width. Back or
            // outside-tap dismissal calls only onDismissRequest, never onSuccess.
            Dialog(
                onDismissRequest = onDismissRequest,
                properties = DialogProperties(usePlatformDefaultWidth = false)
            ) {
                val density = LocalDensity.current
                val scrollState = rememberScrollState()
                // Height of the text viewport in pixels. It stays 0 until the first onSizeChanged
                // callback, so the first frame places the thumb at offset 0.
                var contentHeightPx by remember { mutableStateOf(0) }
                val scrollBarWidth = 6.dp
                val thumbHeight = 40.dp
                // Holds only what the user types. The domain label shown next to the field is
                // never appended to it.
                var email by remember { mutableStateOf("") }
                var agreeChecked by remember { mutableStateOf(false) }

                // Custom scrollbar: thumb position follows the scroll progress within the visible height
                val thumbHeightPx = with(density) { thumbHeight.toPx() }
                // Largest pixel distance the thumb can travel. It is clamped at 0 so the coerceIn
                // range below stays valid even when the viewport is shorter than the thumb;
                // otherwise coerceIn would throw on a minimum greater than the maximum.
                val maxOffset = (contentHeightPx - thumbHeightPx).coerceAtLeast(0f)

                // Fraction scrolled, from 0 to 1. The zero check avoids dividing by zero when the
                // text fits without scrolling, since maxValue is then 0.
                val scrollProgress =
                    if (scrollState.maxValue == 0) 0f
                    else scrollState.value.toFloat() / scrollState.maxValue

                // Example: viewport 400px, thumb 40dp at density 2.5 is 100px, so the travel is
                // 300px. At scroll value 150 of maxValue 600, progress is 0.25, which gives a
                // thumb offset of 75px.
                val thumbOffset = (scrollProgress * (contentHeightPx - thumbHeightPx))
                    .coerceIn(0f, maxOffset)

                // The empty click handler makes taps inside the card area do nothing. The bottom
                // padding keeps the card 40dp above the window bottom.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 40.dp)
                        .clickableNoRipple {

                        }
                ) {
                    // Modifier order matters here. The first 20dp padding is transparent margin
                    // outside the card. The clip and background then fill the rounded card, the
                    // border is drawn over the card's edge, and the final 15dp padding insets the
                    // content.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(20.dp)
                            .clip(
                                RoundedCornerShape(16.dp)
                            )
                            .background(
                                Color.White
                            )
                            .border(
                                5.dp,
                                Color(0xFF005197),
                                RoundedCornerShape(16.dp)
                            )
                            .padding(15.dp)
                    ) {
                        // Header row: logo on the left and close icon on the right, pushed apart
                        // by the weighted spacer.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.cht_logo_text),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(130.dp,50.dp),
                                tint = Color.Unspecified
                            )
                            Spacer(modifier = Modifier.weight(1f))
                            // The click handler is applied before padding(3.dp), so the whole 50dp
                            // square reacts to taps while the drawn icon is inset by 3dp.
                            Icon(
                                painter = painterResource(R.drawable.cht_close),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(50.dp)
                                    .clickableNoRipple {
                                        onDismissRequest()
                                    }
                                    .padding(3.dp),
                                tint = Color.Unspecified
                            )
                        }
                        Spacer(modifier = Modifier.size(8.dp))
                        Text(
                            text = "範例企業員工\n個資使用同意書",
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally),
                            color = Color.Black,
                            fontSize = dimensionResource(id = R.dimen.xxl_text).value.sp,
                            fontWeight = FontWeight.W800,
                            textAlign = TextAlign.Center
                        )
                        Spacer(modifier = Modifier.size(8.dp))
                        // weight(1f) gives this box whatever height is left after the fixed rows
                        // below. onSizeChanged reports that height into contentHeightPx, which
                        // drives the scrollbar math above and triggers a recomposition when it
                        // changes.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .onSizeChanged { contentHeightPx = it.height }
                                .padding(horizontal = 10.dp)
                        ) {
                            // Only this text scrolls, through scrollState. The 15dp end padding
                            // keeps the lines clear of the 6dp scrollbar drawn along the box's
                            // right edge.
                            Text(
                                text = "個人資料使用同意書（員工健走活動）\n本人（以下稱參加者）報名參加「115年度全區員工健走活動」（以下稱本活動），同意示範科技及範例企業於下列目的範圍內蒐集、處理及利用本人之個人信箱資料：\n一、類別\n•\t公司電子信箱（Company Email）： 用於「i健康 App」帳號註冊、身分驗證及活動通知。\n二、目的\n註冊驗證： 使用本人範例企業公務信箱於示範科技「i健康 App」進行註冊，作為唯一身分識別標記。\n三、 資訊安全與保障\n•\t本次提供之本人範例企業公務信箱僅限於本活動身分核對及App運作使用，不另作他途。\n•\t活動結束後，相關資料將依示範科技及範例企業合約之規範進行維護或刪除。\n",
                                modifier = Modifier
                                    .verticalScroll(scrollState)
                                    .padding(end = 15.dp),
                                color = Color.Black,
                                fontSize = dimensionResource(id = R.dimen.s_text).value.sp,
                                fontWeight = FontWeight.W700
                            )
                            // The track and thumb appear only when the text is taller than the
                            // box, meaning maxValue is positive. Short text shows no scrollbar.
                            if(scrollState.maxValue>0) {
                                // The track fills the box height at the top-end corner. Its height
                                // is the same viewport height used for contentHeightPx, so the
                                // thumb's travel matches the track.
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.TopEnd)
                                        .fillMaxHeight()
                                        .width(scrollBarWidth)
                                        .background(
                                            Color(0xFFB7B7B7),
                                            RoundedCornerShape(4.dp)
                                        ),
                                ) {
                                    // The thumb moves only vertically, by the pixel offset
                                    // computed from scroll progress, truncated to a whole pixel.
                                    Box(
                                        modifier = Modifier
                                            .offset {
                                                IntOffset(
                                                    0,
                                                    thumbOffset.toInt()
                                                )
                                            }
                                            .fillMaxWidth()
                                            .height(thumbHeight)
                                            .background(
                                                Color(0xFFFACB57),
                                                RoundedCornerShape(4.dp)
                                            )
                                    )
                                }
                            }
                        }
                        Spacer(modifier = Modifier.size(10.dp))
                        // Grey rounded panel holding the email label and the input row.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 10.dp)
                                .clip(
                                    RoundedCornerShape(10.dp)
                                )
                                .background(
                                    Color(0xFFF1EDED)
                                )
                                .padding(horizontal = 15.dp, vertical = 8.dp)
                        ) {
                            Text(
                                text = "員工 Email",
                                color = Color.Black,
                                fontSize = dimensionResource(id = R.dimen.s_text).value.sp,
                                fontWeight = FontWeight.W800
                            )
                            Spacer(modifier = Modifier.size(10.dp))
                            Row {
                                // SimpleTextField is given an email keyboard type. Each edit
                                // replaces email directly, with no trimming or validation at this
                                // point.
                                SimpleTextField(
                                    value = email,
                                    onValueChange = {
                                        email = it
                                    },
                                    label = "",
                                    keyboardType = KeyboardType.Email,
                                    modifier = Modifier
                                        .background(Color.White)
                                        .weight(1f)
                                )
                                // Display-only domain suffix, aligned to the bottom of the row so
                                // it sits level with the typed text. It is not part of the value
                                // sent to the model.
                                Text(
                                    text = " @corp.example",
                                    modifier = Modifier
                                        .align(Alignment.Bottom)
                                        .padding(bottom = 3.dp),
                                    color = Color.Black,
                                    fontSize = dimensionResource(id = R.dimen.m_text).value.sp,
                                    fontWeight = FontWeight.W500
                                )
                            }
                        }
                        // Note under the field telling users that case and underscores matter and
                        // that input must be in half-width characters.
                        Text(
                            text = "請注意：系統區分大小寫與底線，請使用半形輸入。",
                            modifier = Modifier.padding(horizontal = 13.dp, vertical = 10.dp),
                            color = Color.Black,
                            fontSize = dimensionResource(id = R.dimen.xs_text).value.sp,
                            fontWeight = FontWeight.W600
                        )
                        Spacer(modifier = Modifier.size(10.dp))
                        // The whole row toggles the checkbox, so tapping the label works too. The
                        // -10dp x offset shifts the row left, which lines the checkbox up with the
                        // content edge.
                        Row(
                            modifier = Modifier
                                .offset(
                                    x = -10.dp
                                )
                                .clickableNoRipple {
                                    agreeChecked = !agreeChecked
                                },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The checkbox sets the state to the value it reports, while the row
                            // toggles it. Both paths update the same agreeChecked value.
                            Checkbox(
                                checked = agreeChecked,
                                onCheckedChange = { agreeChecked = it },
                                colors = CheckboxDefaults.colors(
                                    checkedColor = Color.Black,
                                    uncheckedColor = Color.Black,
                                    checkmarkColor = Color.White
                                )
                            )
                            Text(
                                text = "我已閱讀並同意個資使用條款",
                                modifier = Modifier.padding(start = 0.dp),
                                color = Color.Black,
                                fontSize = dimensionResource(id = R.dimen.s_text).value.sp,
                                fontWeight = FontWeight.W600
                            )
                        }
                        // Fixed 45dp button row. Both buttons take equal width through weight(1f),
                        // with a 10dp gap between them.
                        Row(
                            modifier = Modifier
                                .height(45.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // The cancel button closes the flow through onDismissRequest without
                            // touching the model.
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .weight(1f)
                                    .clip(
                                        RoundedCornerShape(16.dp)
                                    )
                                    .background(Color.White)
                                    .border(
                                        1.dp,
                                        Color(0xFF525252),
                                        RoundedCornerShape(16.dp)
                                    )
                                    .clickableNoRipple {
                                        onDismissRequest()
                                    }
                            ) {
                                Text(
                                    text = "取消",
                                    modifier = Modifier
                                        .align(Alignment.Center),
                                    color = Color.Black,
                                    fontSize = dimensionResource(id = R.dimen.m_text).value.sp
                                )
                            }
                            Spacer(modifier = Modifier.size(10.dp))
                            // The submit button is always clickable, even when the box is
                            // unchecked or the email is empty.
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .weight(1f)
                                    .clip(
                                        RoundedCornerShape(16.dp)
                                    )
                                    .background(Color(0xFF005197))
                                    .clickableNoRipple {
                                        // Passes the raw email and checkbox state. Nothing here
                                        // checks them, so whether a submission is accepted,
                                        // rejected with an alert, or turns on the success flag is
                                        // decided entirely inside sendSign.
                                        model.sendSign(email,agreeChecked)
                                    }
                            ) {
                                Text(
                                    text = "同意並送出",
                                    modifier = Modifier
                                        .align(Alignment.Center),
                                    color = Color.White,
                                    fontSize = dimensionResource(id = R.dimen.m_text).value.sp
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
 * Confirmation dialog that shows timeString under a check icon. The close icon, the done button,
 * and back or outside-tap all call onDismissRequest, which the caller wires to success handling
 * followed by dismissal.
 */
@Composable
fun ChtSignSuccessScreen(
    timeString:String,
    onDismissRequest:() -> Unit
) {
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // systemBarsPadding keeps the card clear of the status and navigation bars. The empty
        // click handler leaves taps on the card area with no effect.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .systemBarsPadding()
                .clickableNoRipple {

                }
        ) {
            // The card uses the same margin, clip, background, border and inner padding order as
            // the form dialog, so both cards look alike.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp)
                    .clip(
                        RoundedCornerShape(16.dp)
                    )
                    .background(
                        Color.White
                    )
                    .border(
                        5.dp,
                        Color(0xFF005197),
                        RoundedCornerShape(16.dp)
                    )
                    .padding(15.dp)
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.cht_logo_text),
                        contentDescription = "",
                        modifier = Modifier
                            .size(130.dp, 50.dp),
                        tint = Color.Unspecified
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    Icon(
                        painter = painterResource(R.drawable.cht_close),
                        contentDescription = "",
                        modifier = Modifier
                            .size(50.dp)
                            .clickableNoRipple {
                                onDismissRequest()
                            }
                            .padding(3.dp),
                        tint = Color.Unspecified
                    )
                }
                Spacer(modifier = Modifier.size(10.dp))
                // Same title as the form, drawn one size step larger through the xxxl_text
                // dimension.
                Text(
                    text = "範例企業員工\n個資使用同意書",
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally),
                    color = Color.Black,
                    fontSize = dimensionResource(id = R.dimen.xxxl_text).value.sp,
                    fontWeight = FontWeight.W800,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.size(20.dp))
                // The check icon is drawn with its own colours because of Color.Unspecified, and
                // it is centred horizontally in the column.
                Icon(
                    painter = painterResource(R.drawable.cht_green_check),
                    contentDescription = "",
                    modifier = Modifier
                        .size(80.dp)
                        .align(Alignment.CenterHorizontally),
                    tint = Color.Unspecified
                )
                Spacer(modifier = Modifier.size(20.dp))
                // The caller-supplied time string is shown as given, with no formatting here.
                Text(
                    text = timeString,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally),
                    color = Color.Black,
                    fontSize = dimensionResource(id = R.dimen.xxl_text).value.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.size(20.dp))
                Text(
                    text = "簽署完成",
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally),
                    color = Color.Black,
                    fontSize = dimensionResource(id = R.dimen.xl_text).value.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.size(10.dp))
                HorizontalDivider(
                    thickness = 1.dp,
                    color = Color.LightGray
                )
                Spacer(modifier = Modifier.size(20.dp))
                Text(
                    text = "完成活動報名！",
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally),
                    color = Color.Black,
                    fontSize = dimensionResource(id = R.dimen.xl_text).value.sp,
                    fontWeight = FontWeight.W500,
                    textAlign = TextAlign.Center
                )
                // Modifier order again sets the layout: the padding creates the margin around the
                // button, the height sets the 45dp button body, and the clip, background and click
                // handler apply only inside that area.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 30.dp, vertical = 20.dp)
                        .height(45.dp)
                        .clip(
                            RoundedCornerShape(20.dp)
                        )
                        .background(
                            Color(0xFF005197)
                        )
                        .clickableNoRipple {
                            // The done button calls the same callback as the close icon, so both
                            // exits take one path.
                            onDismissRequest()
                        }
                        .align(Alignment.CenterHorizontally)
                ) {
                    Text(
                        text = "完成",
                        modifier = Modifier
                            .align(Alignment.Center),
                        color = Color.White,
                        fontSize = dimensionResource(id = R.dimen.m_text).value.sp,
                    )
                }
            }
        }
    }
}
