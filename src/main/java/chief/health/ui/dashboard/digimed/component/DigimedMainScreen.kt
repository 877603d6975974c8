/*
 * Shows a full-screen white page with a navigation bar and a scrolling list of three fixed image
 * cards. Tapping a card passes that card's title string to onOpenReport, and the navigation bar's
 * back action calls onBack. The card data lives only inside this composable and is rebuilt on each
 * recomposition.
 */
package chief.health.ui.dashboard.digimed.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import chief.health.R
import chief.health.extension.clickableNoRipple
import chief.health.ui.common.component.NavBar

@Composable
fun DigimedMainScreen(
    onOpenReport: (String) -> Unit,
    onBack: () -> Unit,
) {
    Column(modifier = Modifier
        .fillMaxSize()
        .background(Color.White)) {
        Box(contentAlignment = Alignment.TopStart) {
            NavBar("數體健", onBackClick = {onBack()})
        }
        // Each Triple holds the drawable, the title and the subtitle. The title is used as the
        // list key and as the value sent to onOpenReport, so titles must stay unique, because
        // LazyColumn throws on duplicate keys.
        val cards = buildList {
            add(Triple(R.drawable.digimed_winbody, "WinBody", "結合AI與大數據的智慧體適能訓練平台，提升運動表現與健康管理效率。"))
            add(Triple(R.drawable.digimed_faceheart, "FaceHeart", "專注於生理訊號AI分析，提供即時健康監測解決方案，守護心血管與壓力管理。"))
            add(Triple(R.drawable.digimed_kvq, "kvq", "透過簡單的看圖說故事，完成無侵入性、高準確率失智早期輕度認知障礙(MCI)檢測。"))
        }

        // Because items are keyed by title rather than by position, each item's remembered state
        // stays with its card if the list order changes.
        LazyColumn() {
            items(
                count = cards.size,
                key = { cards[it].second }
            ) { index ->
                val (drawableRes, title, subtitle) = cards[index]
                // The whole padded card (image and both texts) is the tap target, with no ripple
                // feedback.
                Column(
                    modifier = Modifier
                        .padding(15.dp)
                        .clickableNoRipple { onOpenReport(title) },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Crop scales the image to fill the full width and 170dp height, cutting off
                    // overflowing edges. The clip applies after sizing, so the corners of that box
                    // are rounded.
                    Image(
                        painter = painterResource(id = drawableRes),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(170.dp)
                            .clip(RoundedCornerShape(16.dp)),
                        contentScale = ContentScale.Crop
                    )
                    // Only "kvq" is shown under a different label, while onOpenReport still
                    // receives "kvq". The dimension resource's numeric value is reused as sp, so a
                    // 16dp resource gives 16sp text.
                    Text(
                        text = if (title == "kvq") "愛腦快篩" else title,
                        modifier = Modifier.padding(top = 10.dp),
                        color = Color.Black,
                        fontSize = dimensionResource(id = R.dimen.m_text).value.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Start
                    )
                    // Uses the smaller dimension resource in gray, with bottom padding that spaces
                    // it from the next card.
                    Text(
                        text = subtitle,
                        modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
                        color = Color(0xFF777777),
                        fontSize = dimensionResource(id = R.dimen.s_text).value.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Start
                    )
                }
            }
        }
    }
}
