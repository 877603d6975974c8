/*
 * Shows one medical-visit record inside a scrolling white card with a back button and a title.
 * When the screen enters composition it asks the view model to load, then reads the view model's
 * loading flag and data as state, so each new emission redraws the screen. While data is null a
 * placeholder message is shown; otherwise Detail draws the record together with the view model's
 * doctor_type label.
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
import androidx.navigation.NavHostController
import chief.health.R
import chief.health.extension.clickableNoRipple
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.SeeDoctorDetailModel
import chief.health.ui.common.component.LoadingDialog
import org.koin.androidx.compose.koinViewModel

/**
 * The view model comes from Koin by default, so a caller can pass its own instance instead.
 */
@Composable
fun SeeDoctorDetailScreen(
    navHostController: NavHostController,
    model: SeeDoctorDetailModel = koinViewModel()
) {
    // The Unit key makes getData start once each time the screen enters composition, not on every
    // recomposition. If the screen leaves and comes back, it runs again.
    LaunchedEffect(Unit) {
        model.getData()
    }
    // The dialog is driven by the current isLoading value and reappears whenever that flow emits
    // true.
    LoadingDialog(model.isLoading.collectAsState().value)
    // The modifier order matters. The outer 15dp padding sits outside the shadow and rounded clip.
    // The inner start, end and bottom padding comes before verticalScroll, so it stays fixed while
    // the content scrolls inside it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(15.dp)
            .shadow(1.dp, RoundedCornerShape(16.dp))
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White)
            .padding(start = 15.dp, end = 15.dp, bottom = 15.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title row is centred on the whole Box width, not on the space left after the back
        // icon, so the back icon does not shift it.
        Box(modifier = Modifier.fillMaxWidth()) {
            // The 45dp size is applied before the click handler and the 6dp padding, so the whole
            // 45dp square responds to taps while the drawn icon is inset to 33dp.
            Icon(painter = painterResource(id = R.drawable.back),
                contentDescription = "",
                modifier = Modifier
                    .size(45.dp)
                    .clickableNoRipple {
                        navHostController.popBackStack()
                    }
                    .padding(6.dp)
                    .align(Alignment.CenterStart),
                tint = Color(0xFF6376AC))
            Row(
                modifier = Modifier.align(Alignment.Center),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(painter = painterResource(id = R.drawable.icon_passbooksmall),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    tint = Color.Unspecified)
                Spacer(modifier = Modifier.size(6.dp))
                Text(text = "最新就醫紀錄詳細資料",
                    color = Color(0xFF6376AC),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W800)
            }
        }
        // Any view model emission triggers recomposition here, which switches between the
        // placeholder and the detail card.
        val data = model.data.collectAsState().value
        if(data == null){
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                Text(text = model.error.collectAsState().value?.let { "載入失敗：${it.localizedMessage}" } ?: "目前無資料", modifier = Modifier.align(Alignment.Center), textAlign = TextAlign.Center)
            }
        }else {
            // The doctor type comes from the view model rather than from the data object, so it
            // can differ from the record's own fields.
            Detail(data = data,model.doctor_type)
        }
    }
}

/**
 * Draws a bordered card with a coloured header that holds the date and doctor type. Below it come
 * three label and value pairs: disease classification from ICD_NAME, procedure from PROC_NAME, and
 * institution from HOSP_NAME.
 */
@Composable
fun Detail(data: SeeDoctorDetailModel.SeeDoctorDetailRp.Data,doctorType:String) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .shadow(1.dp, RoundedCornerShape(16.dp))
        .background(Color.White)
        .clip(
            RoundedCornerShape(
                topStart = 12.dp,
                topEnd = 12.dp
            )
        )
        .border(
            width = 2.dp,
            color = Color.LightGray,
            shape = RoundedCornerShape(12.dp)
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF27B1C0))
                .padding(10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(painter = painterResource(id = R.drawable.calendar_white),
                contentDescription = "",
                tint = Color.Unspecified,
                modifier = Modifier.size(20.dp)
            )
            Spacer(modifier = Modifier.size(10.dp))
            // Font sizes reuse the numeric value of a dimension resource as sp. For example, a
            // 14dp dimen becomes 14.sp, so the text still follows the user's font scale.
            Text(text = data.TEST_DATE,
                fontWeight = FontWeight.W800,
                color = Color.White,
                fontSize = dimensionResource(id = R.dimen.m_text).value.sp)
            Spacer(modifier = Modifier.size(10.dp))
            Text(text = doctorType,
                fontWeight = FontWeight.W800,
                color = Color.White,
                fontSize = dimensionResource(id = R.dimen.m_text).value.sp)
        }

        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Text(text = "疾病分類",
                fontWeight = FontWeight.W700,
                color = Color(0xFF525252),
                fontSize = dimensionResource(id = R.dimen.s_text).value.sp)
            Spacer(modifier = Modifier.size(10.dp))
            // Values use a heavier weight and the larger l_text size than their s_text labels,
            // which sets them apart visually.
            Text(text = data.ICD_NAME,
                fontWeight = FontWeight.W900,
                color = Color(0xFF525252),
                fontSize = dimensionResource(id = R.dimen.l_text).value.sp)
            Spacer(modifier = Modifier.size(20.dp))
            Text(text = "處置名稱",
                fontWeight = FontWeight.W700,
                color = Color(0xFF525252),
                fontSize = dimensionResource(id = R.dimen.s_text).value.sp)
            Spacer(modifier = Modifier.size(10.dp))
            Text(text = "" + data.PROC_NAME,
                fontWeight = FontWeight.W900,
                color = Color(0xFF525252),
                fontSize = dimensionResource(id = R.dimen.l_text).value.sp)
            Spacer(modifier = Modifier.size(20.dp))
            Text(text = "醫事機構",
                fontWeight = FontWeight.W700,
                color = Color(0xFF525252),
                fontSize = dimensionResource(id = R.dimen.s_text).value.sp)
            Spacer(modifier = Modifier.size(10.dp))
            // The institution name uses the same blue as the back icon, unlike the grey of the
            // other values.
            Text(text = data.HOSP_NAME,
                fontWeight = FontWeight.W900,
                color = Color(0xFF6376AC),
                fontSize = dimensionResource(id = R.dimen.l_text).value.sp)
            // This trailing spacer adds 20dp below the last value, on top of the column's 15dp
            // padding.
            Spacer(modifier = Modifier.size(20.dp))
        }
    }
}
