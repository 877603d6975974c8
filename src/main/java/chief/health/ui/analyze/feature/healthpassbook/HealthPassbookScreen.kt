/*
 * Draws a scrollable screen holding one white, rounded card with a header row and three tappable
 * entries. Each entry is drawn by AnalyzeRoughItem, and its click is routed to one of the three
 * callbacks passed in by matching the entry's label text. The only state the screen keeps is its
 * scroll position, so what each tap does is decided entirely by the caller's lambdas.
 */
package chief.health.ui.analyze.feature.healthpassbook

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import chief.health.R
import chief.health.ui.analyze.feature.healthreport.AnalyzeRoughItem

@Composable
fun  HealthPassbookScreen(
    onCheckResult : () -> Unit,
    onSeeDockerList : () -> Unit,
    onUseMedList : () -> Unit ){


    // The outer column fills the screen and scrolls vertically, and rememberScrollState keeps the
    // scroll offset across recompositions.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // Modifier order matters here. The first padding is the outer margin. The shadow uses clip
        // = false so it can show beyond the rounded shape. Clip and background then make the white
        // fill follow the 16dp corners. The last padding spaces the content inside the card.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp)
                .shadow(
                    elevation = 1.dp,
                    shape = RoundedCornerShape(16.dp), clip = false
                )
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White)
                .padding(15.dp)
        ){

            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Color.Unspecified keeps the drawable's own colors instead of tinting it, and the
                // empty description gives screen readers no label for the icon.
                Icon(
                    painter = painterResource(R.drawable.icon_passbooksmall),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    tint = Color.Unspecified
                )

                Spacer(modifier = Modifier.size(6.dp))

                Text(
                    text = "健康存摺",
                    modifier = Modifier,
                    color = Color(0xFF6367AC),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W800,
                )
            }

            Spacer(modifier = Modifier.size(15.dp))

            // These label strings also act as the keys in the when below. The when has no else
            // branch, so renaming a label here without changing its branch leaves that entry doing
            // nothing.
            val items = listOf(
                "最新就醫紀錄",
                "檢驗檢查結果",
                "用藥紀錄"
            )

            // Entries appear in list order, top to bottom.
            items.forEach { item ->

                AnalyzeRoughItem(item, onClick = {
                    when(item){
                        "最新就醫紀錄" -> onSeeDockerList.invoke()
                        "檢驗檢查結果" -> onCheckResult.invoke()
                        "用藥紀錄" -> onUseMedList.invoke()
                        // no action for this entry
                        "慢連簽用藥資料" -> {}
                    }
                })

            }
        }
    }
}
