/*
 * Renders one tappable card for a health-report category: a rounded white row with a gradient
 * strip holding an icon on the left, and the category name centred in the remaining width. The key
 * string both selects the strip's colours and icon through an exact-match when and is shown as the
 * label. An unrecognised key still renders, with the fallback style.
 */
package chief.health.ui.analyze.feature.healthreport

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import chief.health.R
import chief.health.extension.clickableNoRipple

@Composable
fun AnalyzeRoughItem(key : String,onClick: () -> Unit){
    // Order matters here: shadow comes before clip so the shadow is drawn outside the rounded
    // shape, clip precedes background so the white fill gets rounded corners, and the border is
    // drawn last, on top. The bottom padding sits inside the 100dp height, leaving a 90dp card and
    // a 10dp gap below it.
    val cardModifier = Modifier
        .fillMaxWidth()
        .height(100.dp)
        .padding(bottom = 10.dp)
        .shadow(
                elevation = 1.dp,
                shape = RoundedCornerShape(10.dp),
                clip = false
        )
        .clip(RoundedCornerShape(10.dp))
        .background(Color(0xFFFFFFFF))
        .border(
                width = 2.dp,
                color = Color.LightGray,
                shape = RoundedCornerShape(10.dp)
        )
        .clickableNoRipple {
            onClick()
        }
    // Gradient colors and icon depend on the report category
    var colors : List<Color>
    var icon_id : Int
    // Matching is exact on the whole string, so any other key, including an empty one, takes the
    // else branch.
    when (key) {
        "慢連籤用藥資料" -> {
            colors  = listOf(
                    Color(0xFF9096F2),
                    Color(0xFF4A1264)
            )
            icon_id = R.drawable.icon_slowmedrecord
        }
        "最新就醫紀錄" -> {
            colors  = listOf(
                    Color(0xFF61B4E8),
                    Color(0xFF124364)
            )
            icon_id = R.drawable.icon_lastestdoctorrecord
        }
        "檢驗檢查結果" -> {
            colors  = listOf(
                    Color(0xFFF2C76C),
                    Color(0xFFA87031)
            )
            icon_id = R.drawable.icon_checkresult
        }
        "用藥紀錄" -> {
            colors  = listOf(
                    Color(0xFF24C3CA),
                    Color(0xFF126164)
            )
            icon_id = R.drawable.icon_medrecord
        }
        else -> {
            colors  = listOf(
                    Color(0xFFED7343),
                    Color(0xFF5C321D)
            )
            // The fallback pairs an orange gradient with the same drawable as the second case.
            icon_id =  R.drawable.icon_lastestdoctorrecord
        }
    }
    Row(
            modifier = cardModifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
    ){
        // The box has no width of its own, so it takes the icon's width, and fillMaxHeight
        // stretches the gradient over the card's full inner height.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .background(
                        brush = Brush.verticalGradient(
                                colors = colors
                        )
                ),
            contentAlignment = Alignment.TopStart
        ){
            // align(Center) overrides the box's TopStart content alignment for this icon, and the
            // Unspecified tint keeps the drawable's own colours.
            Icon(
                painter = painterResource(icon_id),
                contentDescription = "",
                modifier = Modifier
                    .size(100.dp)
                    .padding(20.dp)
                    .align(Alignment.Center),
                tint = Color.Unspecified
            )
        }
        // weight(1f) gives the label all the width left after the strip, and TextAlign.Center
        // centres it within that span.
        Text(
                text = key,
                modifier = Modifier
                    .padding(top = 0.dp)
                    .weight(1f),
                color = Color(0xFF525252),
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Center
        )
    }
}
