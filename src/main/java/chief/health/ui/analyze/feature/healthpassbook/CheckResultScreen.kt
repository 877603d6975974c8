/*
 * Draws a health-check results menu. It is a rounded white card with a fixed header holding a back
 * arrow and a title, above a scrollable body with two sectioned lists of links. Each list is built
 * as Triples of drawable, label and click lambda, then drawn row by row through IconTextItem, with
 * dividers between the rows. The screen holds no state except its scroll position. Clicks only
 * forward to the callbacks passed in. Report rows hand a ReportListModel.ReportListSource to
 * onReportList, while two rows call onAdultPreventList or onSeeDockerList instead.
 */
package chief.health.ui.analyze.feature.healthpassbook

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import chief.health.R
import chief.health.extension.clickableNoRipple
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.ReportListModel

@Composable
fun CheckResultScreen(
    onBack: () -> Unit,
    onReportList:(ReportListModel.ReportListSource) -> Unit,
    onSeeDockerList:() -> Unit,
    onAdultPreventList:() -> Unit,
){
    // Modifier order matters here. The first 15dp padding acts as an outer margin, so the shadow,
    // clip and white background apply to the inset area. The last padding then insets the content
    // on the sides and bottom only. Top is zero so the header sits flush with the card's top edge.
    Column (modifier = Modifier
        .fillMaxSize()
        .padding(15.dp)
        .shadow(
            elevation = 1.dp,
            shape = RoundedCornerShape(16.dp)
        )
        .clip(RoundedCornerShape(16.dp))
        .background(Color.White)
        .padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 15.dp),
        verticalArrangement = Arrangement.Top
        , horizontalAlignment = Alignment.Start){

        // A Box lets the back icon pin itself to the start while the title Row centres across the
        // full width, so the title stays centred whatever the icon's size.
        Box (modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart){
            // Size comes before clickableNoRipple and padding, so the whole 45dp square is
            // tappable while the glyph is drawn in the inner 33dp (45 minus 2 × 6).
            Icon(painterResource(R.drawable.back),"", modifier = Modifier
                .size(45.dp).clickableNoRipple(onBack)
                .padding(6.dp).align(Alignment.CenterStart), tint = Color(0xFF6367AC))

            Row (modifier = Modifier
                .align(Alignment.Center), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start){

                Icon(painterResource(R.drawable.icon_checkresult),"", modifier = Modifier.size(20.dp), tint = Color(0xFF6367AC))
                Spacer(modifier = Modifier.size(6.dp))
                Text("檢驗檢查結果", modifier = Modifier,
                    color = Color(0xFF6367AC), fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
            }

        }

        // Only this inner Column scrolls, so the header above it stays fixed while the two cards
        // move.
        Column (modifier = Modifier.verticalScroll(state = rememberScrollState()), verticalArrangement = Arrangement.Top
            , horizontalAlignment = Alignment.Start) {

            Column(modifier = Modifier
                .fillMaxWidth()
                .shadow(
                    elevation = 1.dp,
                    shape = RoundedCornerShape(16.dp)
                )
                .background(Color.White)
                .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                .border(2.dp, Color.LightGray, RoundedCornerShape(12.dp))
                , verticalArrangement = Arrangement.Top
                , horizontalAlignment = Alignment.Start) {

                // The section header text takes the m_text dimension's numeric value and reuses it
                // as sp. A 16dp dimension, for example, becomes 16.sp.
                Row (modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFF27B1C0))
                    .padding(10.dp),  verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start){

                    Icon(painterResource(R.drawable.icon_paperheart),"", modifier = Modifier.size(20.dp), tint = Color.Unspecified)
                    Spacer(modifier = Modifier.size(10.dp))
                    Text("健康檢查報告", modifier = Modifier,
                        color = Color.White, fontSize = dimensionResource(R.dimen.m_text).value.sp, fontWeight = FontWeight.ExtraBold)
                }

                // List order is display order. Adding a Triple here adds a row, with its divider,
                // and needs no other layout change.
                val reportList =  listOf<Triple<Int, String, () -> Unit>>(
                    Triple(R.drawable.icon_checkadultprevent, "成人預防保健"){
                        onAdultPreventList()
                    },
                    Triple(R.drawable.icon_checkcancer, "癌症篩檢結果"){
                        onReportList(ReportListModel.ReportListSource.Cancer)
                    }
                )


                // A divider is drawn only before rows after the first, so n rows get n − 1
                // dividers. Here 2 rows give 1 divider, and the 4-row list below gives 3.
                reportList.forEachIndexed { index, data ->
                    if (index != 0) HorizontalDivider(thickness = 1.dp, color = Color.LightGray)
                    IconTextItem(data.first, data.second, data.third)
                }
            }

            // Vertical gap that separates the two section cards inside the scrolling body.
            Spacer(modifier = Modifier.size(15.dp))

            Column(modifier = Modifier
                .fillMaxWidth()
                .shadow(
                    elevation = 1.dp,
                    shape = RoundedCornerShape(16.dp)
                )
                .background(Color.White)
                .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                .border(2.dp, Color.LightGray, RoundedCornerShape(12.dp))
                , verticalArrangement = Arrangement.Top
                , horizontalAlignment = Alignment.Start) {

                Row (modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFF27B1C0))
                    .padding(10.dp),  verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start){

                    Icon(painterResource(R.drawable.icon_papersearch),"", modifier = Modifier.size(20.dp), tint = Color.Unspecified)
                    Spacer(modifier = Modifier.size(10.dp))
                    Text("檢驗報告及追蹤", modifier = Modifier,
                        color = Color.White, fontSize = dimensionResource(R.dimen.m_text).value.sp, fontWeight = FontWeight.ExtraBold)
                }

                // This list mixes destinations. Three rows pass a ReportListSource to
                // onReportList, and the record row calls onSeeDockerList with no argument.
                val lastReportContent =  listOf<Triple<Int, String, () -> Unit>>(
                    Triple(R.drawable.icon_checkbloodsugar, "血糖檢驗報告"){
                        onReportList(ReportListModel.ReportListSource.BloodSugar)
                    },
                    Triple(R.drawable.icon_checkbloodfat, "血脂檢驗報告"){
                        onReportList(ReportListModel.ReportListSource.BloodFat)
                    },
                    Triple(R.drawable.icon_lastestdoctorrecord, "最新就醫記錄"){
                        onSeeDockerList()
                    },
                    Triple(R.drawable.icon_checkother, "其他檢驗資料"){
                        onReportList(ReportListModel.ReportListSource.Other)
                    }
                )

                lastReportContent.forEachIndexed { index, data ->
                    if (index != 0) HorizontalDivider(thickness = 1.dp, color = Color.LightGray)
                    IconTextItem(data.first, data.second, data.third)
                }
            }

        }
    }
}

/**
 * Draws one menu row: a tinted icon, a label that fills the free width, and a trailing arrow icon.
 * The whole row runs onClick through clickableNoRipple.
 */
@Composable
fun IconTextItem(@DrawableRes icon: Int, text:String, onClick:() -> Unit){
    // clickableNoRipple comes before padding, so the 10dp padding around the content is also part
    // of the tap area.
    Row (modifier = Modifier
        .fillMaxWidth()
        .clickableNoRipple(onClick)
        .padding(10.dp),  verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start){

        // A fixed grey tint recolours every row icon to match the label. The header and arrow
        // icons use Color.Unspecified, which keeps the drawable's own colours.
        Icon(painterResource(icon),"", modifier = Modifier.size(20.dp), tint = Color(0xFF525252))
        Spacer(modifier = Modifier.size(10.dp))
        // weight(1f) gives the label all width left after the icons and spacers. A long label
        // wraps, and the trailing arrow stays at the row's end.
        Text(text, modifier = Modifier.weight(1f),
            color = Color(0xFF525252), fontSize = dimensionResource(R.dimen.m_text).value.sp, fontWeight = FontWeight.ExtraBold)

        Spacer(modifier = Modifier.size(10.dp))

        Icon(painterResource(R.drawable.next),"", modifier = Modifier.size(20.dp), tint = Color.Unspecified)
    }
}
