/*
 * Shows a paged list of medical visit records inside a rounded white card, with a back arrow, a
 * centred title and a row of tabs that switches which kind of record is listed.
 * SeeDoctorListScreen reads loading, selected-tab and paging state from SeeDoctorListModel, passes
 * tab taps back to the model, and picks between a spinner, an error panel, an empty message and
 * the list based on the paging refresh state. Each record is drawn by SeeDoctorItem, which
 * receives the selected tab's title as its label. MedTab draws the tab strip and only reports
 * taps; which tab is highlighted always comes from the model's state.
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
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.SeeDoctorListModel
import chief.health.ui.common.component.LoadingDialog
import org.koin.androidx.compose.koinViewModel

@Composable
fun SeeDoctorListScreen(
    onBack: () -> Unit,
    onItemClick:(String,String)->Unit,
    model: SeeDoctorListModel = koinViewModel(),
) {
    // This model-level loading flag drives a separate LoadingDialog overlay, independent of the
    // paging spinner shown further down.
    val isLoading = model.isLoading.collectAsState()
    LoadingDialog(isLoading.value)
    Column(
        Modifier
            .fillMaxSize()
            .padding(15.dp)
            .shadow(
                elevation = 1.dp,
                shape = RoundedCornerShape(16.dp),
            )
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White)               // 卡片白底
            .padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 頂部列
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // 返回箭頭（左上角）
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
            // 標題（置中）
            Row(
                modifier = Modifier.align(Alignment.Center),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Tint is Color.Unspecified so the drawable keeps its own colours.
                Icon(
                    painter = painterResource(R.drawable.icon_passbooksmall),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    tint = Color.Unspecified
                )
                Spacer(Modifier.size(6.dp))
                Text(
                    "最新就醫紀錄",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.ExtraBold,
                    color = Color(0xFF6367AC)
                )
            }
        }
        // Collected with by so a tab change recomposes the strip, each card's label and the click
        // callback together.
        val selectedTab by model.selectedTab.collectAsState()
        // The lambda hands the tapped TabData straight to selectTabData; the highlight moves only
        // once the model updates selectedTab.
        MedTab(
            tabs = model.tablist,
            selectedTab = selectedTab,
            onSelected = { newIndex ->
                model.selectTabData(newIndex)             // 呼叫 ViewModel
            }
        )
        // Collecting the paging flow here ties page loading to this composable; loadState is
        // re-read on every recomposition.
        val lazyPagingItems = model.pagingFlow.collectAsLazyPagingItems()
        val loadState = lazyPagingItems.loadState
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // The initial load (refresh) decides the whole-area content; append state is handled
            // separately as a list footer.
            when (loadState.refresh) {
                is LoadState.Loading -> {
                    // Full-area spinner while the first page loads, distinct from the footer
                    // spinner used for later pages.
                    CircularProgressIndicator(Modifier.align(Alignment.Center))
                }

                is LoadState.Error -> {
                    // 首次載入錯誤的整頁顯示
                    val e = (loadState.refresh as LoadState.Error).error
                    // The subject is cast again here because the branch check does not narrow a
                    // property read a second time.
                    Column(
                        Modifier.align(Alignment.Center),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Shows the error's localized message after the failure label; if that
                        // message is null, the text reads null.
                        Text("載入失敗：${e.localizedMessage}")
                        Spacer(Modifier.height(8.dp))
                        // retry() asks the paging source to repeat the failed load, which moves
                        // refresh back to Loading.
                        Button(onClick = { lazyPagingItems.retry() }) {
                            Text("重試")
                        }
                    }
                }

                else -> {
                    // Reached for NotLoading refresh, so the empty message appears only once the
                    // first load has finished with zero items, not while data is still arriving.
                    if (loadState.refresh is LoadState.NotLoading && lazyPagingItems.itemCount == 0) {
                        // 空狀態
                        Text(
                            "目前無資料",
                            modifier = Modifier.align(Alignment.Center),
                            textAlign = TextAlign.Center
                        )
                        // Leaves the Box lambda early so the LazyColumn below is not composed in
                        // the empty case.
                        return@Box
                    }

                    // Each list row is 8dp apart, with 10dp padding at the top and bottom of the
                    // list.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 10.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Indexing lazyPagingItems inside items is what tells paging which rows
                        // are visible, which triggers loading the next page near the end; a null
                        // slot (placeholder) renders nothing.
                        items(
                            count = lazyPagingItems.itemCount
                        ) { index ->
                            val item = lazyPagingItems[index] ?: return@items
                            // The click reports the record's REC_SEQ together with the current tab
                            // title, so the caller knows both the record and the category it was
                            // opened from.
                            SeeDoctorItem(
                                data = item,
                                doctorType = selectedTab.title,
                                onClick = {
                                    onItemClick(item.REC_SEQ, selectedTab.title)
                                }
                            )
                        }

                        // Footer：載入下一頁狀態
                        when (loadState.append) {
                            is LoadState.Loading -> item {
                                // Footer shown as an extra list item while the next page is
                                // loading.
                                Box(
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(16.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    CircularProgressIndicator()
                                }
                            }

                            is LoadState.Error -> item {
                                // Footer for a failed next-page load; it offers no retry of its
                                // own.
                                Box(
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(8.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text("下一頁載入失敗")
                                }
                            }

                            else -> { /* NotLoading */
                            }
                        }
                    }
                }
            }
        }
    }
}
/**
 * Draws one record card: a coloured header with the test date and the category label, then the
 * disease classification and the institution name, and a tapped link row at the bottom that calls
 * onClick. The border and the rounded header come from the order of the outer modifiers.
 */
@Composable
fun SeeDoctorItem(data: SeeDoctorListModel.SeeDoctorListRp.Data, doctorType:String,
    onClick:()->Unit
) {
    // The background is applied before clip, so it fills the card's plain bounds; clip rounds only
    // the top corners of what comes after it, which gives the header row its rounded top edge
    // under the 12dp border.
    Column(
        Modifier
            .fillMaxWidth()
            .shadow(
                elevation = 1.dp,
                shape = RoundedCornerShape(16.dp),
            )
            .background(Color.White)
            .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
            .border(
                width = 2.dp,
                color = Color.LightGray,
                shape = RoundedCornerShape(12.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 綠色標題列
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
            // The date string is shown as received, with no parsing or formatting.
            Text(data.TEST_DATE,
                fontSize = dimensionResource(R.dimen.m_text).value.sp,
                fontWeight = FontWeight.ExtraBold,
                color = Color.White
            )
            Spacer(Modifier.size(10.dp))
            // doctorType is the selected tab's title, so every card on screen shows the same
            // label.
            Text(doctorType,
                fontSize = dimensionResource(R.dimen.m_text).value.sp,
                fontWeight = FontWeight.ExtraBold,
                color = Color.White
            )
        }
        // 內容區
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Font sizes take the number of a dimension resource and reuse it as sp, so a 14dp
            // resource becomes 14.sp and still follows the user's font scale.
            Text("疾病分類",
                fontSize = dimensionResource(R.dimen.s_text).value.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF525252)
            )
            Spacer(Modifier.size(10.dp))
            Text(data.ICD_NAME,
                fontSize = dimensionResource(R.dimen.l_text).value.sp,
                fontWeight = FontWeight.Black,
                color = Color(0xFF525252)
            )
            Spacer(Modifier.size(20.dp))
            Text("醫事機構",
                fontSize = dimensionResource(R.dimen.s_text).value.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF525252)
            )
            Spacer(Modifier.size(10.dp))
            Text(data.HOSP_NAME,
                fontSize = dimensionResource(R.dimen.l_text).value.sp,
                fontWeight = FontWeight.Black,
                color = Color(0xFF6367AC)
            )
            Spacer(Modifier.size(20.dp))
            // Only this link row is clickable, not the whole card; align(End) pushes it to the
            // right edge of the content column.
            Row(
                modifier = Modifier
                    .align(Alignment.End)
                    .clickableNoRipple {
                        onClick()
                    }, verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start
            ) {
                Text("就醫紀錄詳細資料",
                    fontSize = dimensionResource(R.dimen.xl_text).value.sp,
                    fontWeight = FontWeight.ExtraBold,
                    color = Color(0xFF6367AC)
                )
                Icon(
                    painter = painterResource(id = R.drawable.next),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    tint = Color.Unspecified
                )
            }

        }
    }
}
/**
 * Draws a fixed-height row of equal-width tabs with thin dividers between them. A tab is
 * highlighted when it equals selectedTab, and a tap only reports that TabData through onSelected,
 * so the parent must update selectedTab for the highlight to move.
 */
@Composable
fun MedTab(
    tabs: List<SeeDoctorListModel.TabData>,
    selectedTab: SeeDoctorListModel.TabData,
    onSelected: (SeeDoctorListModel.TabData) -> Unit
) {
    // The Row has no width modifier, so its width comes from its content and the surrounding
    // Column.
    Row(
        modifier = Modifier
            .height(36.dp)
            .background(Color.White)
            .border(width = 1.dp, color = Color.LightGray)
            .padding(0.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // Selection is decided with ==, so it depends on TabData's equality; if two entries were
        // equal, both would be highlighted.
        tabs.forEachIndexed { index, tab ->
            val selected = tab == selectedTab
            // weight(1f) shares the width left after the 1dp dividers equally among the tabs, so
            // three tabs each get a third.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(
                        if (selected)
                            Color(0xFF2090CB)
                        else
                            Color.Transparent
                    )
                    .clickableNoRipple(
                        onClick = { onSelected(tab) }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Selected tabs switch to white text on the filled background, and the others use
                // grey text on a transparent background.
                Text(
                    text = tab.title,
                    color = if (selected)
                        Color.White
                    else
                        Color(0xFF525252),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
            }

            // Dividers go only between tabs: with three tabs, indices 0 and 1 get one each, so
            // there is no trailing line at the right edge.
            if (index != tabs.lastIndex) {
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight()
                        .align(Alignment.CenterVertically)
                        .background(Color.LightGray)
                )
            }
        }
    }
}
