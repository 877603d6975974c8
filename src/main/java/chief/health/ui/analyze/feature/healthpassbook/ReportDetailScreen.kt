/*
 * Shows one report record as a scrollable card with a back button, a title, and either a detail
 * panel or an empty message. ReportDetailScreen asks the Koin-supplied ReportDetailModel for data
 * once, mirrors its loading flag into LoadingDialog, and observes its data flow so the body
 * switches branches as values arrive. Detail is stateless and only lays out one Data object.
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
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.ReportDetailModel
import chief.health.ui.common.component.LoadingDialog
import org.koin.androidx.compose.koinViewModel

/**
 * The model defaults to Koin's koinViewModel, so callers usually pass only onBack, while a preview
 * or test can supply its own.
 */
@Composable
fun ReportDetailScreen(
    onBack: () -> Unit,
    model: ReportDetailModel = koinViewModel()
) {
    // Keyed on Unit, this runs once when the screen enters composition, not on every
    // recomposition; leaving and re-entering starts it again.
    LaunchedEffect(Unit) {
        model.getData()
    }

    // Reading value from collectAsState subscribes the screen, so each new loading flag recomposes
    // it and shows or hides the dialog.
    val dataLoading = model.isLoading.collectAsState().value
    LoadingDialog(dataLoading)



    // Order matters: the outer 15dp padding leaves a margin, shadow and clip shape the inset card,
    // the inner padding spaces content from its edge, and verticalScroll comes last so only the
    // content scrolls inside the fixed card.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(15.dp)
            .shadow(
                elevation = 1.dp,
                shape = RoundedCornerShape(16.dp),
                clip = false
            )
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White)
            .padding(start = 15.dp, end = 15.dp, bottom = 15.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(modifier = Modifier
            .fillMaxWidth()) {
            // Size comes before clickableNoRipple and padding, so the tap area is the full 45dp
            // while the drawn glyph is inset 6dp per side, leaving 33dp.
            Icon(
                painter = painterResource(R.drawable.back),
                contentDescription = "",
                modifier = Modifier
                    .size(45.dp)
                    .clickableNoRipple(onBack)
                    .padding(6.dp)
                    .align(Alignment.CenterStart),
                tint = Color(0xFF6367AC)
            )

            // Centred in the full-width Box, the title stays centred regardless of the back icon
            // at the start.
            Row(modifier = Modifier
                .align(Alignment.Center),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.icon_passbooksmall),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    tint = Color.Unspecified
                )
                Spacer(modifier = Modifier.size(6.dp))
                Text(
                    text = "最新就醫紀錄詳細資料",
                    modifier = Modifier,
                    color = Color(0xFF6367AC),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W800,
                )
            }
        }

        // Detail returns Unit, so let yields non-null whenever data exists and the run fallback is
        // reached only when the data flow holds null.
        model.data.collectAsState().value?.let { data: ReportDetailModel.ReportDetailRp.Data ->
            Detail(data)
        } ?: run {
            Box(modifier = Modifier
                .fillMaxSize(), contentAlignment = Alignment.TopStart) {
                Text(
                    text = model.error.collectAsState().value?.let { "載入失敗：${it.localizedMessage}" } ?: "目前無資料",
                    modifier = Modifier
                        .align(Alignment.Center),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Renders one Data as a card with a coloured date header and label and value pairs below; it holds
 * no state.
 */
@Composable
fun Detail( data: ReportDetailModel.ReportDetailRp.Data) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .shadow(
            elevation = 1.dp,
            shape = RoundedCornerShape(16.dp),
            clip = false
        )
        .background(Color.White)
        .clip(
            RoundedCornerShape(
                topStart = 12.dp,
                topEnd = 12.dp
            )
        )
        .border(
            2.dp,
            Color.LightGray,
            RoundedCornerShape(12.dp)
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        Row(modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF27B1C0))
            .padding(10.dp)
            ,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(R.drawable.calendar_white),
                contentDescription ="",
                modifier = Modifier
                    .size(20.dp),
                tint = Color.Unspecified,
            )
            Spacer(modifier = Modifier.size(10.dp))
            // dimensionResource gives a Dp and .value.sp reuses its number as sp, so a 14dp dimen
            // becomes 14sp text that also follows the user's font scale.
            Text(
                text = data.TEST_DATE,
                color =  Color.White,
                fontSize = dimensionResource(R.dimen.m_text).value.sp,
                fontWeight = FontWeight.W800,
            )
        }

        // Each label is followed by a 10dp spacer and its value, and each pair ends with a 20dp
        // spacer.
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(15.dp)
            ,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Text(
                text = "檢驗檢查醫囑名稱",
                color = Color(0xFF525252),
                fontSize = dimensionResource(R.dimen.s_text).value.sp,
                fontWeight = FontWeight.W700,
            )
            Spacer(modifier = Modifier.size(10.dp))
            Text(
                text = data.HOSP_NAME,
                color = Color(0xFF525252),
                fontSize = dimensionResource(R.dimen.l_text).value.sp,
                fontWeight = FontWeight.W900,
            )
            Spacer(modifier = Modifier.size(20.dp))
            Text(
                text = "檢驗項目",
                color = Color(0xFF525252),
                fontSize = dimensionResource(R.dimen.s_text).value.sp,
                fontWeight = FontWeight.W700,
            )
            Spacer(modifier = Modifier.size(10.dp))
            // The string template turns the field into text; if its type allows null, a null shows
            // as the word null.
            Text(
                text = "${data.ORDER_NAME}",
                color = Color(0xFF525252),
                fontSize = dimensionResource(R.dimen.l_text).value.sp,
                fontWeight = FontWeight.W900,
            )
            Spacer(modifier = Modifier.size(20.dp))
            Text(
                text = "結果值",
                color = Color(0xFF525252),
                fontSize = dimensionResource(R.dimen.s_text).value.sp,
                fontWeight = FontWeight.W700,
            )
            Spacer(modifier = Modifier.size(10.dp))
            // Only the result value takes its colour from data.color; every other line uses the
            // fixed grey.
            Text(
                text = "${data.REPORT_CONTENT}",
                color = data.color,
                fontSize = dimensionResource(R.dimen.l_text).value.sp,
                fontWeight = FontWeight.W900,
            )
            Spacer(modifier = Modifier.size(20.dp))
            Text(
                text = "參考值",
                color = Color(0xFF525252),
                fontSize = dimensionResource(R.dimen.s_text).value.sp,
                fontWeight = FontWeight.W700,
            )
            Spacer(modifier = Modifier.size(10.dp))
            Text(
                text = "${data.REFERENCE_RANGE}",
                color = Color(0xFF525252),
                fontSize = dimensionResource(R.dimen.l_text).value.sp,
                fontWeight = FontWeight.W900,
            )
            // The trailing spacer keeps the last value off the bottom border.
            Spacer(modifier = Modifier.size(20.dp))
        }
    }
}
