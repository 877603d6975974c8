/*
 * Shows a full-width dialog that summarizes one step challenge from a ChtChallengeSummaryListData:
 * its name and date range, hit days and achievement rate, missed and remaining days, accumulated
 * and average daily steps, and how many elapsed days these figures cover. Every value is read
 * straight from data on each composition and turned into a string with a day or step suffix.
 * Nothing is stored. The caller controls visibility: the close icon and the bottom button both
 * call onDismissRequest, and the bottom button first hands data.Url to onOpenWebview.
 */
package chief.health.ui.community.component

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import chief.health.R
import chief.health.extension.clickableNoRipple
import chief.health.ui.community.social.data.ChtChallengeSummaryListRp
import kotlin.math.roundToInt

/**
 * The composable holds no state of its own; the labels come only from data, and the only outputs
 * are the two callbacks. Every font size takes a dimension resource's dp number and reuses it as
 * sp, so a 20dp dimension becomes 20.sp and then follows the user's font scale.
 */
@Composable
fun ChtSportActivityAgreen(
    onDismissRequest: () -> Unit,
    onOpenWebview: (url: String) -> Unit,
    data: ChtChallengeSummaryListRp.ChtChallengeSummaryListData) {
    val context = LocalContext.current
    // Setting usePlatformDefaultWidth to false lets the dialog content take the whole window
    // width, so the card spans the screen minus its 15dp padding on each side. onDismissRequest is
    // also given to Dialog, which calls it on back presses and outside taps.
    Dialog(
        onDismissRequest,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // The Box takes its size from the Column, and the background image is fitted to that size
        // afterwards. The empty clickableNoRipple lambda means a tap on the card itself runs no
        // action.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp)
                .clickableNoRipple { },
            contentAlignment = Alignment.TopStart,
        ) {
            // matchParentSize makes the image take the Box's size without adding to it. FillBounds
            // stretches the image to fill exactly, ignoring its aspect ratio, so the artwork grows
            // with however tall the content makes the card.
            Image(
                painter = painterResource(R.drawable.bg_cht_sportactiivity),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.FillBounds
            )
            // Scroll is applied before padding, so the 15dp horizontal and 8dp vertical padding
            // lies inside the scrolling content. When the content is taller than the dialog, all
            // of it scrolls over the stretched background.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 15.dp, vertical = 8.dp)
            ) {
                Row(modifier = Modifier
                    .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically) {
                    // The weighted Spacer takes all free width, which pushes the close icon to the
                    // right edge.
                    Spacer(modifier = Modifier.weight(1f))
                    // The size is set before the click and padding modifiers, so the whole 50dp
                    // square is tappable while the artwork is drawn inset by 3dp.
                    // Color.Unspecified keeps the drawable's own colors instead of tinting them.
                    Icon(
                        painterResource(id = R.drawable.cht_close), "",
                        modifier = Modifier
                            .size(50.dp)
                            .clickableNoRipple { onDismissRequest() }
                            .padding(3.dp),
                        tint = Color.Unspecified
                    )
                }
                Spacer(modifier = Modifier.size(15.dp))
                Text(text = data.Name,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = Color.Black,
                    fontSize = dimensionResource(R.dimen.xxl_text).value.sp,
                    fontWeight = FontWeight.W800,
                    textAlign = TextAlign.Center)
                Spacer(modifier = Modifier.size(10.dp))
                // The start and end dates are joined with a tilde exactly as they arrive, with no
                // reformatting. The background comes before the padding, so the pill shape
                // includes the 14dp by 3dp inner padding.
                Text(text = data.BeginEventDate + "~" + data.EndEventDate,
                    modifier = Modifier
                        .background(Color(0XFF42C4C9), RoundedCornerShape(15.dp))
                        .padding(horizontal = 14.dp, vertical = 3.dp)
                        .align(Alignment.CenterHorizontally),
                    color = Color.White,
                    fontSize = dimensionResource(R.dimen.l_text).value.sp,
                    fontWeight = FontWeight.W800,
                    textAlign = TextAlign.Center)
                // 已經達成
                Column(modifier = Modifier
                    .padding(vertical = 20.dp)
                    .width(200.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color.White)
                    .border(3.dp, Color(0XFF42C4C9), RoundedCornerShape(16.dp))
                    .align(Alignment.CenterHorizontally)) {
                    // The surrounding box is clipped before its background and border are drawn,
                    // so the teal rate strip at the bottom also follows the 16dp rounded corners.
                    Text(text = "達標天數",
                        modifier = Modifier.align(Alignment.CenterHorizontally).padding(top=10.dp),
                        color = Color.Black,
                        fontSize = dimensionResource(R.dimen.l_text).value.sp,
                        fontWeight = FontWeight.W500,
                        textAlign = TextAlign.Center)
                    // hitDays is printed as it is, with the day suffix, so 12 becomes 12天.
                    Text(text = data.HitDays.toString() + "天",
                        modifier = Modifier.align(Alignment.CenterHorizontally).padding(10.dp),
                        color = Color.Black,
                        fontSize = dimensionResource(R.dimen.xxxl_text).value.sp,
                        fontWeight = FontWeight.W800,
                        textAlign = TextAlign.Center)
                    // The rate is treated as a fraction. For example, 0.456 times 100 is 45.6,
                    // which rounds to 46 and gives 達成率46%. roundToInt rounds ties upward and
                    // throws IllegalArgumentException on NaN. fillMaxWidth lets this strip span
                    // the 200dp box from edge to edge.
                    Text(text = "達成率" + (data.AchievementRate*100).roundToInt() + "%",
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color(0XFF42C4C9))
                            .padding(10.dp),
                        color = Color.White,
                        fontSize = dimensionResource(R.dimen.m_text).value.sp,
                        fontWeight = FontWeight.W700,
                        textAlign = TextAlign.Center)

                }
                // 未達標天數 剩餘天數
                Row(modifier = Modifier
                    .padding(top = 10.dp)
                    .fillMaxWidth()
                    .height(70.dp),
                    verticalAlignment = Alignment.Top) {
                    // Both boxes have weight 1f, so they split the width left over after the 6dp
                    // spacer: in a 300dp row each box gets 147dp. fillMaxHeight ties them to the
                    // row's fixed 70dp height.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .clickableNoRipple { },
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The background is stretched with FillBounds to whatever size the
                        // weighted box gets.
                        Image(
                            painter = painterResource(R.drawable.bg_cht_unfetchtarget),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.FillBounds
                        )
                        // The label and the value sit on two lines separated by a newline. The
                        // offset shifts the centered text 20dp to the right at draw time without
                        // changing the layout.
                        Text(text = "未達標天數\n" + data.MissDays.toString() + "天",
                            modifier = Modifier
                                .align(Alignment.Center)
                                .offset(x = 20.dp),
                            color = Color(0XFF1E1E1E),
                            fontSize = dimensionResource(R.dimen.s_text).value.sp,
                            fontWeight = FontWeight.W600)
                    }
                    Spacer(modifier = Modifier.size(6.dp))
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .clickableNoRipple { },
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Image(
                            painter = painterResource(R.drawable.bg_cht_lessdays),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.FillBounds
                        )
                        // This box has the same layout as the missed-days box beside it, showing
                        // remainingDays with the day suffix.
                        Text(text = "剩餘天數\n" + data.RemainingDays.toString() + "天",
                            modifier = Modifier
                                .align(Alignment.Center)
                                .offset(x = 20.dp),
                            color = Color(0XFF1E1E1E),
                            fontSize = dimensionResource(R.dimen.s_text).value.sp,
                            fontWeight = FontWeight.W600)
                    }
                }
                // 目前累積 平均每日步數
                Row(modifier = Modifier
                    .padding(top = 6.dp)
                    .fillMaxWidth()
                    .height(70.dp),
                    verticalAlignment = Alignment.Top) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .clickableNoRipple { },
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Image(
                            painter = painterResource(R.drawable.bg_cht_totalstep),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.FillBounds
                        )
                        // currentScore is rounded to the nearest whole step before the step suffix
                        // is added, so 1234.5 becomes 1235. A NaN value makes roundToInt throw.
                        Text(text = "目前累積\n" + (data.CurrentScore).roundToInt() + "步",
                            modifier = Modifier
                                .align(Alignment.Center)
                                .offset(x = 20.dp),
                            color = Color(0XFF1E1E1E),
                            fontSize = dimensionResource(R.dimen.s_text).value.sp,
                            fontWeight = FontWeight.W600)
                    }
                    Spacer(modifier = Modifier.size(6.dp))
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .clickableNoRipple { },
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Image(
                            painter = painterResource(R.drawable.bg_cht_avgstep),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.FillBounds
                        )
                        // avgDailyScore is rounded the same way, so 8765.4 shows as 8765步.
                        Text(text = "平均每日步數\n" + (data.AvgDailyScore).roundToInt() + "步",
                            modifier = Modifier
                                .align(Alignment.Center)
                                .offset(x = 20.dp),
                            color = Color(0XFF1E1E1E),
                            fontSize = dimensionResource(R.dimen.s_text).value.sp,
                            fontWeight = FontWeight.W600)
                    }
                }
                Spacer(modifier = Modifier.size(15.dp))
                // elapsedDays gives the number of days that the rate and averages above are
                // calculated over, and it is printed as it is inside the sentence.
                Text(text = "依已過去的" + data.ElapsedDays.toString() + "天計算",
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = Color(0XFF1E1E1E),
                    fontSize = dimensionResource(R.dimen.s_text).value.sp,
                    fontWeight = FontWeight.W600)
                Spacer(modifier = Modifier.size(15.dp))
                // The padding before the clip and background leaves a 15dp transparent gap under
                // the button. The vertical 10dp padding after the background sits inside the
                // gradient, which makes the pill taller than its text.
                Text(text = "前往活動頁",
                    modifier = Modifier
                        .width(220.dp)
                        .padding(bottom = 15.dp)
                        .clip(RoundedCornerShape(25.dp))
                        .background(
                            Brush.horizontalGradient(
                                listOf(Color(0XFF1FAFC0), Color(0XFF005197))
                            )
                        )
                        .align(Alignment.CenterHorizontally)
                        .padding(vertical = 10.dp)
                        .clickableNoRipple {
                            // onOpenWebview runs before onDismissRequest, so the caller receives
                            // the URL while the dialog is still shown, and every tap on the button
                            // also closes the dialog.
                            onOpenWebview(data.Url)
                            onDismissRequest()
                        },
                    color = Color.White,
                    fontSize = dimensionResource(R.dimen.m_text).value.sp,
                    fontWeight = FontWeight.W700,
                    textAlign = TextAlign.Center)
            }
        }
    }
}
