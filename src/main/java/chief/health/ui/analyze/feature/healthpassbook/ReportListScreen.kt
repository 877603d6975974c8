/*
 * Shows a paged list of health test reports inside a rounded white card, with a header for the
 * chosen report source, an optional filter chip, an order chip and a one-year notice above the
 * list. Everything comes from ReportListModel: uiState supplies the source, its filter labels and
 * the current query arguments, orderOps supplies the sort choices, and pagingFlow supplies the
 * rows. A choice is made through the onOptsClick callback, which receives a list of CustomOption
 * and a callback that writes back through updateFilter or updateOrder. Tapping a row forwards its
 * ORDER_NAME through onItemClick.
 */
package chief.health.ui.analyze.feature.healthpassbook

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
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
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import chief.health.R
import chief.health.extension.clickableNoRipple
import chief.health.manager.DateTimeManager
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.ReportListModel
import chief.health.ui.common.customselect.data.CustomOption
import org.koin.androidx.compose.koinViewModel
import java.time.ZonedDateTime

/**
 * Renders the whole card and keeps no state of its own. The model, taken from Koin by default,
 * holds the query state. The three callbacks leave to the caller the option picker, opening a
 * report and going back.
 */
@Composable
fun ReportListScreen(
    onOptsClick: (List<CustomOption>, (CustomOption) -> Unit) -> Unit,
    onItemClick: (String) -> Unit,
    onBack: () -> Unit,
    model: ReportListModel = koinViewModel()
) {
    LaunchedEffect(Unit) {
    }
    // Reading .value here subscribes this composable, so every new uiState the model emits
    // recomposes the card.
    val uiState=model.uiState.collectAsState().value
    // While the model has no state yet, nothing is drawn at all, not even the back button, so the
    // area stays empty until the first state arrives.
    if (uiState==null){
        return
    }
    // Modifier order matters here. The outer padding leaves a margin so the shadow stays visible.
    // The clip comes before the background so the white fill gets the 16dp rounded corners. The
    // inner padding then insets the content with no top inset, so the header sits at the top edge.
    Column(modifier = Modifier
        .fillMaxSize()
        .padding(15.dp)
        .shadow(1.dp, RoundedCornerShape(16.dp))
        .clip(RoundedCornerShape(16.dp))
        .background(Color.White)
        .padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 15.dp)
    )
    {
        Box(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Size is applied before clickableNoRipple and padding after it, so the whole 45dp
            // square takes taps while the drawn icon shrinks to 33dp inside it.
            Icon(
                painter = painterResource(R.drawable.back),
                contentDescription = "",
                modifier = Modifier
                    .size(45.dp)
                    .clickableNoRipple { onBack() }
                    .padding(6.dp)
                    .align(Alignment.CenterStart),
                tint = Color(0xFF6367AC)
            )
            // This Row is aligned to the centre of the full-width Box, so the title stays centred
            // on the card whatever the width of the back icon at the start.
            Row(
                modifier = Modifier.align(Alignment.Center),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The when over uiState.source has no else branch, so every ReportListSource value
                // must have a matching icon here for the code to compile.
                Icon(
                    painter = painterResource(
                        when (uiState.source) {
                            ReportListModel.ReportListSource.Cancer -> R.drawable.icon_checkcancer
                            ReportListModel.ReportListSource.BloodSugar -> R.drawable.icon_checkbloodsugar
                            ReportListModel.ReportListSource.BloodFat -> R.drawable.icon_checkbloodfat
                            ReportListModel.ReportListSource.Other -> R.drawable.icon_checkother
                            ReportListModel.ReportListSource.Media -> R.drawable.icon_passbooksmall
                        }
                    ),
                    contentDescription = "",
                    modifier=Modifier.size(20.dp),
                    tint = Color(0xFF6367AC)
                )
                Spacer(Modifier.size(6.dp))
                Text(
                    text = uiState.source.text,
                    color = Color(0xFF6367AC),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }

        }
        HorizontalDivider(
            thickness = 1.dp,
            color = Color.LightGray
        )
        Spacer(Modifier.size(10.dp))
        Column(modifier = Modifier.fillMaxSize()) {
            // The filter chip appears only when the source offers more than one filter label. With
            // one or none, both the row and its trailing spacer are left out.
            if (uiState.source.filters.size>1){
                Row {
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .background(Color(0xFF2090CB), RoundedCornerShape(4.dp))
                            .clickableNoRipple {
                                // Each label is wrapped in a CustomOption whose first argument is
                                // the label itself, except the literal "全部", which gets an empty
                                // string. The selected option is handed to updateFilter unchanged.
                                onOptsClick(
                                    uiState.source.filters.map {
                                        CustomOption(if (it=="全部") "" else it,it)
                                    }
                                ) {
                                    model.updateFilter(it)
                                }
                            }
                            .padding(horizontal = 16.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The font size takes the numeric value of the l_text dimension resource
                        // and reuses it as sp. For example, a 16dp resource gives 16sp text that
                        // scales with the user's font setting. The other texts in this file follow
                        // the same pattern.
                        Text(
                            text = "篩選",
                            modifier = Modifier.padding(end = 5.dp),
                            color = Color.White,
                            fontSize = dimensionResource(R.dimen.l_text).value.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // Color.Unspecified draws the drawable with its own colours instead of
                        // tinting it.
                        Icon(
                            painter = painterResource(R.drawable.icon_options),
                            contentDescription = "",
                            modifier = Modifier.size(20.dp, 18.dp),
                            tint = Color.Unspecified
                        )
                    }
                    // This second chip appears only once a filter has been set; a null filter
                    // shows just the button. An empty filter is shown as "全部", which mirrors the
                    // mapping above, so choosing that label comes back as the same text.
                    val filter = uiState.queryArgs.filter
                    if (filter != null) {
                        Spacer(Modifier.size(10.dp))
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(4.dp))
                                .background(Color(0xFFD0EFFF), RoundedCornerShape(4.dp))
                                .padding(horizontal = 16.dp, vertical = 6.dp)
                        ) {
                            Text(
                                text = filter.ifEmpty { "全部" },
                                modifier = Modifier,
                                color = Color(0xFF525252),
                                fontSize = dimensionResource(R.dimen.l_text).value.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
                Spacer(Modifier.size(10.dp))
            }
            // The order chip is always shown. It passes model.orderOps to the same option picker
            // and sends the choice to updateOrder. Its caption is read from queryArgs.orderText,
            // so the label follows the model's state rather than the tapped option.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color(0xFFD0EFFF), RoundedCornerShape(4.dp))
                    .clickableNoRipple {
                        onOptsClick(model.orderOps) { model.updateOrder(it) }
                    }
                    .padding(horizontal = 16.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text =uiState.queryArgs.orderText,
                    color = Color(0xFF525252),
                    fontSize = dimensionResource(R.dimen.s_text).value.sp,
                    fontWeight = FontWeight.Bold
                )
                Icon(
                    painter = painterResource(R.drawable.icon_tri),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp, 15.dp),
                    tint = Color(0xFF525252)
                )
            }
            Row(
                modifier = Modifier.padding(top = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.icon_warning),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 3.dp)
                        .size(15.dp),
                    tint = Color(0xFF525252)
                )
                // The start date is now minus 365 days in the system zone, converted to epoch
                // milliseconds and formatted as yyyy/MM/dd. It is recomputed on each
                // recomposition, so it moves forward when the day changes while the screen stays
                // open.
                Text(
                    text = "系統顯示 " + DateTimeManager.getTimeString(
                        ZonedDateTime.now().minusDays(365).toInstant().toEpochMilli(),
                        "yyyy/MM/dd"
                    ) + " 起的紀錄。",
                    color = Color(0xFF525252),
                    fontSize = dimensionResource(R.dimen.s_text).value.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(start = 4.dp)
                )
            }

            // collectAsLazyPagingItems keeps the paged rows and their load states across
            // recompositions. Reading pagingItems[index] below also lets the paging library fetch further
            // pages as the list scrolls.
            val pagingItems = model.pagingFlow.collectAsLazyPagingItems()
            val state=pagingItems.loadState
            // Only the refresh state chooses the branch. Loading shows a spinner, an error shows
            // its message with a retry button, and a finished load with zero items shows the
            // no-data text. Any other case shows the list, including a finished load that has
            // items.
            Box(modifier = Modifier.fillMaxSize()) {
                // 初次載入
                if (state.refresh is LoadState.Loading) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                }
                // 初次載入錯誤
                else if (state.refresh is LoadState.Error) {
                    val error = (state.refresh as LoadState.Error).error
                    Column(modifier = Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("載入失敗：${error.localizedMessage}")
                        Spacer(Modifier.height(8.dp))
                        // retry asks the paging library to repeat the failed load, which brings
                        // the screen back to the loading branch above.
                        Button(onClick = { pagingItems.retry() }) { Text("") }
                    }
                }
                // 沒有資料
                else if (state.refresh is LoadState.NotLoading && pagingItems.itemCount == 0) {
                    Text(
                        text = "目前無資料",
                        modifier = Modifier.align(Alignment.Center),
                        textAlign = TextAlign.Center
                    )
                }
                // 顯示資料
                else {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(vertical = 10.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Rows are addressed by index. An entry can be null while it is still a
                        // placeholder, and then nothing is drawn for that slot.
                        items(pagingItems.itemCount) { index ->
                            val item = pagingItems[index]
                            if (item != null) {
                                // The click passes the row's ORDER_NAME string to onItemClick, not
                                // its index or the whole record.
                                ReportListItem(item, onClick = { onItemClick(item.ORDER_NAME) })
                            }
                        }

                        // 分頁載入指示
                        when (state.append) {
                            is LoadState.Loading -> {
                                // The append state tracks the loading of later pages. While one
                                // loads, a spinner is added as one extra item after the existing
                                // rows.
                                item { CircularProgressIndicator() }
                            }
                            is LoadState.Error -> {
                                item { Text("") }
                            }
                            else -> Unit
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one report as a card: a coloured header band with the test date, then four caption and
 * value pairs for order name, institution, result and reference range. Every field is read
 * directly from the record and shown as it arrives, without formatting.
 */
@Composable
fun ReportListItem(
    data: ReportListModel.ReportListRp.Data,
    onClick: () -> Unit
) {
    // The header Row's background is drawn inside this Column, so the clip cuts it to the rounded
    // top corners.
    Column(
        modifier = Modifier.fillMaxWidth()
            .shadow(1.dp, RoundedCornerShape(16.dp))
            .background(Color.White)
            .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
            .border(2.dp, Color.LightGray, RoundedCornerShape(12.dp)),
    )
    {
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
                modifier=Modifier.size(20.dp),
                tint = Color.Unspecified
            )
            Spacer(Modifier.size(10.dp))
            // TEST_DATE is appended after the caption exactly as the record holds it; no date
            // parsing or formatting is applied here.
            Text(
                text = "檢驗(查)日期 " + data.TEST_DATE,
                color = Color.White,
                fontSize = dimensionResource(R.dimen.m_text).value.sp,
                fontWeight = FontWeight.ExtraBold
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp)
        ) {
            Text(
                text = "檢驗檢查醫囑名稱",
                color = Color(0xFF525252),
                fontSize = dimensionResource(R.dimen.s_text).value.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.size(10.dp))
            Text(
                text = data.ORDER_NAME,
                color = Color(0xFF525252),
                fontSize = dimensionResource(R.dimen.l_text).value.sp,
                fontWeight = FontWeight.Black
            )
            Spacer(Modifier.size(20.dp))
            Text(
                text = "醫事機構",
                color = Color(0xFF525252),
                fontSize = dimensionResource(R.dimen.s_text).value.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.size(10.dp))
            Text(
                text = data.HOSP_NAME,
                color = Color(0xFF6367AC),
                fontSize = dimensionResource(R.dimen.l_text).value.sp,
                fontWeight = FontWeight.Black
            )
            Spacer(Modifier.size(20.dp))
            Text(
                text = "結果值",
                color = Color(0xFF525252),
                fontSize = dimensionResource(R.dimen.s_text).value.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.size(10.dp))
            // This is the only value whose colour comes from the record, through data.color, so
            // each row's result can be coloured differently while every other text uses a fixed
            // colour.
            Text(
                text = data.REPORT_CONTENT,
                color = data.color,
                fontSize = dimensionResource(R.dimen.l_text).value.sp,
                fontWeight = FontWeight.Black
            )
            Spacer(Modifier.size(20.dp))
            Text(
                text = "參考值",
                color = Color(0xFF525252),
                fontSize = dimensionResource(R.dimen.s_text).value.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.size(10.dp))
            Text(
                text = data.REFERENCE_RANGE,
                color = Color(0xFF6367AC),
                fontSize = dimensionResource(R.dimen.l_text).value.sp,
                fontWeight = FontWeight.Black
            )
            Spacer(Modifier.size(20.dp))
        }
    }

}
