/*
 * Shows the details of one medication record with Jetpack Compose. UseMedDetailScreen asks the
 * view model to load data once, ties a loading dialog to model.isLoading, and draws a header row
 * with a back button. The current value of model.data decides the body: Detail when it is
 * non-null, otherwise a centred placeholder message. Detail takes the record and model.typeStr and
 * draws fixed labelled fields, then one block for each element of DETAIL, listing that element's
 * key/value pairs.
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
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.UseMedDetailModel
import chief.health.ui.common.component.LoadingDialog
import org.koin.androidx.compose.koinViewModel

/**
 * The model defaults to a Koin-resolved view model, so callers normally pass only the
 * NavHostController; tests or previews can pass their own model.
 */
@Composable
fun UseMedDetailScreen(
    navHostController: NavHostController,
    model: UseMedDetailModel = koinViewModel(),
){
    // Keying the effect on Unit means getData runs when the screen enters composition and not
    // again on recomposition; it runs again only if the screen leaves composition and comes back.
    LaunchedEffect(Unit) {
        model.getData()
    }
    // Because isLoading is collected here, the screen recomposes each time the loading flag flips,
    // and the dialog's visibility follows that flag.
    LoadingDialog(visible = model.isLoading.collectAsState().value)
    // The modifier order matters here. The first padding is the outer margin. The shadow is drawn
    // unclipped, then clip and background form the rounded white card. The last padding spaces the
    // content inside the card, and it leaves out the top so the header sits against the card's top
    // edge.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(15.dp)
            .shadow(1.dp, shape = RoundedCornerShape(16.dp), clip = false)
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White)
            .padding(start = 15.dp, end = 15.dp, bottom = 15.dp),
    ){
        Box(
            modifier = Modifier.fillMaxWidth()
        ){
            // clickableNoRipple comes before padding, so the whole 45dp box responds to taps while
            // the drawn icon shrinks by 6dp on each side; a tap pops this destination off the back
            // stack.
            Icon(
                painter = painterResource(R.drawable.back),
                contentDescription = "",
                modifier = Modifier
                    .size(45.dp)
                    .clickableNoRipple { navHostController.popBackStack() }
                    .padding(6.dp)
                    .align(Alignment.CenterStart),
                tint = Color(0xFF6367AC)
            )
            // The title row is centred in the Box on its own, so its position doesn't depend on
            // the back icon at the start edge.
            Row(
                modifier = Modifier.align(Alignment.Center),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.icon_medrecord),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    tint = Color(0xFF6367AC)
                )
                Spacer(Modifier.size(6.dp))
                Text(
                    text = "用藥紀錄詳細資料",
                    color = Color(0xFF6367AC),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W800
                )
            }
        }
        // also returns its receiver, so when data is non-null the elvis branch is skipped; a null
        // value, either before loading ends or when nothing is returned, falls through to the
        // placeholder.
        model.data.collectAsState().value?.also {
            Detail(it, model.typeStr)
        } ?: run {
            // The Box's TopStart alignment is overridden for its only child by the Text's own
            // align(Center).
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ){
                Text(
                    text = model.error.collectAsState().value?.let { "載入失敗：${it.localizedMessage}" } ?: "目前無資料",
                    modifier = Modifier.align(Alignment.Center),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Draws one record as a bordered card. The whole card scrolls vertically, so a long DETAIL list
 * stays reachable inside the space the parent Column leaves below the header.
 */
@Composable
fun Detail(
    data: UseMedDetailModel.UseMedDetailRp.Data,
    type: String
){
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(1.dp, shape = RoundedCornerShape(16.dp), clip = false)
            .background(Color.White)
            .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
            .border(2.dp, Color.LightGray, shape = RoundedCornerShape(12.dp))
            .verticalScroll(rememberScrollState())
    ) {
        // Text sizes come from dimension resources: dimensionResource returns Dp, .value takes the
        // raw number, and .sp reuses it as sp. For example, a 16dp resource becomes 16sp, which
        // then follows the user's font scale.
        Text(text = type,
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF1792A0))
                .padding(10.dp),
            color = Color.White,
            fontSize = dimensionResource(R.dimen.m_text).value.sp,
            fontWeight = FontWeight.W800,
            textAlign = TextAlign.Center
        )

        // This is the date band. The calendar icon uses Color.Unspecified, so the drawable keeps
        // its own colours instead of taking a tint.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF27B1C0))
                .padding(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.calendar_white),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = Color.Unspecified
            )
            Spacer(Modifier.size(10.dp))
            Text(
                text = data.TEST_DATE,
                color = Color.White,
                fontSize = dimensionResource(R.dimen.m_text).value.sp,
                fontWeight = FontWeight.W800
            )
        }

        // The fixed fields all follow the same pattern: a small label, a 10dp gap, then a larger,
        // bolder value, with 20dp between one field and the next.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp)
        ) {
            Text(
                text = "疾病分類",
                modifier = Modifier.padding(start = 15.dp),
                color = Color(0xFF525252),
                fontSize = dimensionResource(R.dimen.s_text).value.sp,
                fontWeight = FontWeight.W700
            )
            Spacer(Modifier.size(10.dp))
            Text(
                text = data.ICD_NAME,
                modifier = Modifier.padding(start = 15.dp),
                color = Color(0xFF525252),
                fontSize = dimensionResource(R.dimen.l_text).value.sp,
                fontWeight = FontWeight.W900
            )

            Spacer(Modifier.size(20.dp))
            Text(
                text = "健保卡就醫序號",
                modifier = Modifier.padding(start = 15.dp),
                color = Color(0xFF525252),
                fontSize = dimensionResource(R.dimen.s_text).value.sp,
                fontWeight = FontWeight.W700
            )
            Spacer(Modifier.size(10.dp))
            Text(
                text = data.NHI_CARD_SEQ,
                modifier = Modifier.padding(start = 15.dp),
                color = Color(0xFF525252),
                fontSize = dimensionResource(R.dimen.l_text).value.sp,
                fontWeight = FontWeight.W900
            )

            Spacer(Modifier.size(20.dp))
            Text(
                text = "醫事機構",
                modifier = Modifier.padding(start = 15.dp),
                color = Color(0xFF525252),
                fontSize = dimensionResource(R.dimen.s_text).value.sp,
                fontWeight = FontWeight.W700
            )
            Spacer(Modifier.size(10.dp))
            // The hospital name is the only fixed value drawn in the accent colour; the other
            // values use grey.
            Text(
                text = data.HOSP_NAME,
                modifier = Modifier.padding(start = 15.dp),
                color = Color(0xFF6367AC),
                fontSize = dimensionResource(R.dimen.l_text).value.sp,
                fontWeight = FontWeight.W900
            )

            // Each element of DETAIL gets its own pair of banners followed by its entries. An
            // empty DETAIL leaves only the fixed fields, and there is no 40dp gap after them.
            data.DETAIL.forEach { detail ->
                Spacer(Modifier.size(40.dp))
                Text(text = "醫囑資料",
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFF1792A0))
                        .padding(10.dp),
                    color = Color.White,
                    fontSize = dimensionResource(R.dimen.m_text).value.sp,
                    fontWeight = FontWeight.W800,
                    textAlign = TextAlign.Center
                )
                Text(text = "藥品醫囑資料",
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFF27B1C0))
                        .padding(10.dp),
                    color = Color.White,
                    fontSize = dimensionResource(R.dimen.xs_text).value.sp,
                    fontWeight = FontWeight.W800,
                    textAlign = TextAlign.Center
                )

                // Entries are drawn in the element's own iteration order, each destructured into
                // key and value. Only the value whose key equals the literal compared below is
                // drawn in the accent colour.
                detail.forEach { (key, value) ->
                    Spacer(Modifier.size(20.dp))
                    Text(
                        text = key,
                        modifier = Modifier.padding(start = 15.dp),
                        color = Color(0xFF525252),
                        fontSize = dimensionResource(R.dimen.s_text).value.sp,
                        fontWeight = FontWeight.W700
                    )
                    Spacer(Modifier.size(6.dp))
                    Text(
                        text = value,
                        modifier = Modifier.padding(start = 15.dp),
                        color = if (key == "醫囑代碼") Color(0xFF6367AC) else Color(0xFF525252),
                        fontSize = dimensionResource(R.dimen.l_text).value.sp,
                        fontWeight = FontWeight.W900
                    )
                }
            }
        }
    }
}
