/*
 * Shows one adult preventive-care record inside a rounded, scrollable card, with a header that
 * holds a back button and a title. AdultPreventDetailScreen gets its view model from Koin and
 * starts the fetch with getData. It then follows two of the model's flows: isLoading drives a
 * loading dialog, and data picks the body. A null record shows a placeholder text; a non-null
 * record is passed to Detail. Detail draws a dated header, the facility name, and then a
 * name-and-result pair for each item in the record's DATA list.
 */
package chief.health.ui.analyze.feature.healthpassbook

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
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import chief.health.R
import chief.health.extension.clickableNoRipple
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.AdultPreventDetailModel
import chief.health.ui.common.component.LoadingDialog
import org.koin.androidx.compose.koinViewModel

/**
 * Screen entry point; onBack runs only when the back icon is tapped, and the default model comes
 * from Koin, so a test or caller can pass its own instance.
 */
@Composable
fun AdultPreventDetailScreen(onBack: () -> Unit, model: AdultPreventDetailModel = koinViewModel<AdultPreventDetailModel>()) {

    // Keying on Unit starts the fetch once when the screen enters composition, so recompositions
    // caused by the loading or data flows do not fetch again; leaving the screen and coming back
    // does.
    LaunchedEffect(Unit) {
        model.getData()
    }

    // collectAsState re-reads isLoading on every emission, so the dialog appears and disappears as
    // the model's flag changes.
    LoadingDialog(visible = model.isLoading.collectAsState().value)

    // Modifier order shapes the card: the first 15dp padding insets it from the screen edge,
    // shadow and clip then round it, and the white background fills the rounded shape. The inner
    // padding leaves out the top so the header sits flush, and verticalScroll comes last so the
    // padded content is what scrolls.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(15.dp)
            .shadow(
                elevation = 1.dp,
                shape = RoundedCornerShape(16.dp)
            )
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White)
            .padding(
                start = 15.dp,
                end = 15.dp,
                bottom = 15.dp
            )
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A Box lets the back icon hug the start edge while the title row is centred over the full
        // width, each aligned on its own.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // Because size(45) comes before clickableNoRipple and padding(6) comes after it, the
            // whole 45dp square takes taps while the drawable is drawn 6dp inside it.
            Icon(
                painter = painterResource(id = R.drawable.back),
                contentDescription = "",
                modifier = Modifier
                    .size(45.dp)
                    .clickableNoRipple(onBack)
                    .padding(6.dp)
                    .align(Alignment.CenterStart),
                tint = Color(0xFF6367AC)
            )
            Row(
                modifier = Modifier.align(Alignment.Center),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Color.Unspecified turns tinting off, so the drawable keeps its own colours.
                Icon(
                    painter = painterResource(id = R.drawable.icon_checkadultprevent),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    tint = Color.Unspecified
                )
                Spacer(modifier = Modifier.size(6.dp))
                Text(
                    text = "成人預防保健詳細資料",
                    color = Color(0xFF6367AC),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W800
                )
            }
        }
        // The record is collected after the header so the header and back button show even while
        // the data is still null.
        val data = model.data.collectAsState().value

        // A null record shows the fixed no-data message centred in the remaining space instead of
        // the detail card.
        if (data == null) {
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = model.error.collectAsState().value?.let { "載入失敗：${it.localizedMessage}" } ?: "目前無資料",
                    modifier = Modifier.align(
                        alignment = Alignment.Center
                    ),
                    textAlign = TextAlign.Center
                )
            }
        } else {
            Detail(data)
        }

    }

}

/**
 * Draws one record as a bordered card; every field of data is read directly, so the model must
 * give non-null strings.
 */
@Composable
fun Detail(data: AdultPreventDetailModel.AdultPreventDetailRp) {
    // Background comes before clip, so the white fill is not clipped; the top-only rounded clip
    // shapes the children, such as the teal header's upper corners. The border then draws its own
    // 12dp rounded outline on all four corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = 1.dp,
                shape = RoundedCornerShape(16.dp)
            )
            .background(Color.White)
            .clip(
                RoundedCornerShape(
                    12.dp,
                    12.dp,
                    0.dp,
                    0.dp
                )
            )
            .border(
                2.dp,
                Color.LightGray, RoundedCornerShape(12.dp),
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Teal header strip carrying the calendar icon and the test date.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF27B1C0))
                .padding(10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(
                painter = painterResource(id = R.drawable.calendar_white),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = Color.Unspecified
            )
            Spacer(Modifier.size(10.dp))
            // dimensionResource gives a Dp, and taking .value.sp reuses that number as sp, so a
            // 14dp dimension becomes 14sp text that follows the user's font scale.
            Text(
                text = "檢驗(查)日期 ${data.TEST_DATE}",
                color = Color.White,
                fontSize = dimensionResource(R.dimen.m_text).value.sp,
                fontWeight = FontWeight.W800
            )
            Spacer(Modifier.size(10.dp))
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "檢查醫事機構名稱",
                color = Color(0xFF525252),
                fontSize = dimensionResource(R.dimen.s_text).value.sp,
                fontWeight = FontWeight.W700
            )
            Spacer(Modifier.size(10.dp))
            Text(
                text = data.HOSP_NAME,
                color = Color(0xFF525252),
                fontSize = dimensionResource(R.dimen.l_text).value.sp,
                fontWeight = FontWeight.W900
            )
            Spacer(Modifier.size(20.dp))
            // Each entry in DATA adds an item-name block and a result block in list order; an
            // empty list leaves only the facility name under the header.
            data.DATA.forEach { dataItem ->
                Text(
                    text = "檢驗項目",
                    color = Color(0xFF525252),
                    fontSize = dimensionResource(R.dimen.s_text).value.sp,
                    fontWeight = FontWeight.W700
                )
                Spacer(Modifier.size(10.dp))
                Text(
                    text = dataItem.ORDER_NAME,
                    color = Color(0xFF525252),
                    fontSize = dimensionResource(R.dimen.l_text).value.sp,
                    fontWeight = FontWeight.W900
                )
                Spacer(Modifier.size(20.dp))
                Text(
                    text = "結果值",
                    color = Color(0xFF525252),
                    fontSize = dimensionResource(R.dimen.s_text).value.sp,
                    fontWeight = FontWeight.W700
                )
                Spacer(Modifier.size(10.dp))
                // The result text uses each item's own color property, so items in the same record
                // can show their results in different colours.
                Text(
                    text = dataItem.REPORT_CONTENT,
                    color = dataItem.color,
                    fontSize = dimensionResource(R.dimen.l_text).value.sp,
                    fontWeight = FontWeight.W900
                )
                Spacer(Modifier.size(20.dp))
            }
        }
    }
}
