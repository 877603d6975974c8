/*
 * Renders a card screen that lists adult preventive health check records, with a sort-order chip
 * and a paged list of visits. The screen reads a nullable uiState from AdultPreventListModel,
 * which Koin injects, and draws nothing until that state holds a value; its queryArgs supply the
 * current order label. Tapping the chip hands model.orderOps and a callback to onOptsClick, so the
 * caller shows the picker and the chosen option comes back through model.updateOrder. Rows come
 * from model.pagingFlow through Paging Compose, and the refresh load state chooses between a
 * spinner, an error with retry, an empty message and the list. Each row is an AdultPreventItem
 * whose tap passes its test date and hospital name to onItemClick.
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
import androidx.compose.runtime.collectAsState
import chief.health.R
import chief.health.extension.clickableNoRipple
import chief.health.manager.DateTimeManager
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.AdultPreventListModel
import chief.health.ui.common.customselect.data.CustomOption
import java.time.ZonedDateTime
import org.koin.androidx.compose.koinViewModel

/**
 * The screen does no navigation or picker display itself; back, item detail and the option picker
 * all go out through the three caller lambdas.
 */
@Composable
fun AdultPreventListScreen(
    onOptsClick: (List<CustomOption>, ((CustomOption) -> Unit)) -> Unit,
    onItemClick: (String, String) -> Unit,
    onBack: () -> Unit,
    model: AdultPreventListModel = koinViewModel<AdultPreventListModel>()
) {
    LaunchedEffect(Unit) {

    }
    // The collectAsState overload with no initial value needs a StateFlow, so the screen starts
    // from the flow's current value and recomposes on every emission.
    val uiState = model.uiState.collectAsState()
    // While the state is null the whole card is skipped. Modifier order builds the card: a 15dp
    // outer margin, then shadow and clip with the same 16dp shape, then the white fill, then inner
    // padding with top 0 so the header sits flush with the card's top edge.
    uiState.value?.let { data ->
        Column(
            Modifier.fillMaxSize().padding(15.dp)
                .shadow(1.dp, RoundedCornerShape(16.dp))
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White)
                .padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The back icon is pinned to the start and the title row is centred over the full
            // width, so the title stays centred no matter how wide the icon is.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                Icon(
                    painterResource(R.drawable.back),
                    contentDescription = "",
                    modifier = Modifier.size(45.dp).clickableNoRipple {
                        onBack()
                    }.padding(6.dp).align(Alignment.CenterStart),
                    tint = Color(0xFF6367AC)
                )

                Row(
                    Modifier.align(Alignment.Center),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painterResource(R.drawable.icon_checkadultprevent),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp),
                        tint = Color.Unspecified
                    )

                    Spacer(Modifier.size(6.dp))

                    // The title reads "adult preventive health care".
                    Text(
                        text = "成人預防保健",
                        color = Color(0xFF6367AC),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W800
                    )
                }
            }

            HorizontalDivider(color = Color.LightGray, thickness = 1.dp)

            Spacer(Modifier.size(10.dp))

            Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // The chip does not change its own label. It calls onOptsClick with the model's
                // order options and a callback, and the label changes only when model.updateOrder
                // leads to a new uiState whose queryArgs give a different order text.
                Row(
                        modifier = Modifier.clip(RoundedCornerShape(4.dp))
                            .background(
                                Color(0xFFD0EFFF),
                                RoundedCornerShape(4.dp)
                            )
                            .clickableNoRipple {
                                onOptsClick(
                                    model.orderOps,
                                    { option -> model.updateOrder(option) })
                            }
                            .padding(horizontal = 16.dp, vertical = 6.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // dimensionResource returns dp, and taking .value.sp reuses the bare
                        // number as sp, so a 14dp dimension becomes 14sp and scales with the
                        // user's font size.
                        Text(
                            text = data.queryArgs.orderText,
                            color = Color(0xFF525252),
                            fontSize = dimensionResource(id = R.dimen.s_text).value.sp,
                            fontWeight = FontWeight.W700
                        )

                        Icon(
                            painterResource(R.drawable.icon_tri),
                            contentDescription = "",
                            modifier = Modifier.size(20.dp),
                            tint = Color(0xFF525252)
                        )
                    }

                Row(
                    modifier = Modifier.padding(top = 10.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painterResource(R.drawable.icon_warning),
                        contentDescription = "",
                        modifier = Modifier.padding(start = 3.dp).size(15.dp),
                        tint = Color(0xFF525252)
                    )

                    // The cutoff is recomputed on each recomposition as the current time in the
                    // system default zone minus 365 days, formatted as yyyy/MM/dd. The sentence
                    // says the system shows records from that date on.
                    Text(
                        text = "系統顯示 ${
                            DateTimeManager.getTimeString(
                                ZonedDateTime.now().minusDays(365)
                                    .toInstant().toEpochMilli(), "yyyy/MM/dd"
                            )
                        } 起的紀錄。",
                        modifier = Modifier.padding(start = 4.dp),
                        color = Color(0xFF525252),
                        fontSize = dimensionResource(id = R.dimen.s_text).value.sp,
                        fontWeight = FontWeight.W700
                    )
                }

                // Paging items are collected inside the non-null branch, so no paging collection
                // starts until uiState has a value.
                val listModel = model.pagingFlow.collectAsLazyPagingItems()
                val loadState = listModel.loadState
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    // Branch order matters. Refresh Loading is checked first, so any refresh,
                    // retry included, replaces the current list with the spinner. The empty
                    // message appears only after a refresh has finished with zero items.
                    when {
                        loadState.refresh is LoadState.Loading -> {
                            CircularProgressIndicator(
                                modifier = Modifier.align(Alignment.Center)
                            )
                        }

                        loadState.refresh is LoadState.Error -> {
                            // The cast is safe because the branch condition has just matched
                            // LoadState.Error on the same property.
                            val error = (loadState.refresh as LoadState.Error).error
                            Column(
                                modifier = Modifier.align(Alignment.Center),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // The message reads "load failed:" followed by the throwable's
                                // localized message.
                                Text("載入失敗：${error.localizedMessage}")
                                Spacer(Modifier.height(8.dp))
                                // retry() re-runs the load that failed, and refresh goes back to
                                // Loading, so the spinner branch takes over.
                                Button(onClick = { listModel.retry() }) {
                                    Text("重試")
                                }
                            }
                        }

                        // A finished refresh that has items falls through to the else branch and
                        // shows the list. The text reads "no data at present".
                        loadState.refresh is LoadState.NotLoading && listModel.itemCount == 0 -> {
                            Text(
                                "目前無資料",
                                modifier = Modifier.align(Alignment.Center),
                                textAlign = TextAlign.Center
                            )
                        }

                        else -> {
                            LazyColumn(
                                modifier = Modifier.fillMaxSize(),
                                contentPadding = PaddingValues(vertical = 10.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                // Indexing listModel tells Paging which position was accessed,
                                // which lets it load more pages near the end. Placeholder slots
                                // return null and are skipped, so nothing is drawn for rows not
                                // yet loaded.
                                items(listModel.itemCount) { index ->
                                    listModel[index]?.let {
                                        // Arguments go to onItemClick in the order test date, then
                                        // hospital name, to match its (String, String) signature.
                                        AdultPreventItem(data = it, onClick = {
                                            onItemClick(it.TEST_DATE, it.HOSP_NAME)
                                        })
                                    }
                                }
                                when (loadState.append) {

                                    is LoadState.Loading -> item {
                                    }

                                    is LoadState.Error -> item {
                                    }

                                    else -> Unit
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows one record as a card: a coloured header with the test date, the facility label and name,
 * and a right-aligned detail link. Only the link row reacts to taps, not the whole card.
 */
@Composable
fun AdultPreventItem(
    data: AdultPreventListModel.AdultPreventListRp.Data,
    onClick: () -> Unit
) {
    // The shadow uses a 16dp shape while clip and border use 12dp. Because clip comes after
    // background, it rounds only the top corners of the content, such as the header band, and the
    // border then draws a full 12dp rounded outline over everything.
    Column(
        Modifier
            .fillMaxWidth()
            .shadow(1.dp, RoundedCornerShape(16.dp))
            .background(Color.White)
            .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
            .border(2.dp, Color.LightGray, RoundedCornerShape(12.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            Modifier.fillMaxWidth().background(Color((0xFF27B1C0)))
                .padding(10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Icon(
                painterResource(R.drawable.calendar_white),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = Color.Unspecified
            )

            Spacer(Modifier.size(10.dp))

            // The label means "inspection (examination) date", and TEST_DATE is shown exactly as
            // the model supplies it, with no date formatting here.
            Text(
                text = "檢驗(查)日期 ${data.TEST_DATE}",
                color = Color.White,
                fontSize = dimensionResource(id = R.dimen.m_text).value.sp,
                fontWeight = FontWeight.W800
            )
        }
        Column(
            Modifier.fillMaxWidth().padding(15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // This static label means "medical facility", and the hospital name follows it.
            Text(
                text = "醫事機構",
                color = Color(0xFF525252),
                fontSize = dimensionResource(id = R.dimen.s_text).value.sp,
                fontWeight = FontWeight.W700
            )

            Spacer(Modifier.size(10.dp))
            Text(
                text = data.HOSP_NAME,
                color = Color(0xFF6367AC),
                fontSize = dimensionResource(id = R.dimen.l_text).value.sp,
                fontWeight = FontWeight.W900
            )

            Spacer(Modifier.size(20.dp))
            // align(Alignment.End) is available because the row sits in a Column scope. It pushes
            // the link to the right edge, and the tap area is only the text and arrow, not the
            // full width.
            Row(
                Modifier.align(Alignment.End).clickableNoRipple {
                    onClick()
                },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The link text reads "medical visit record details".
                Text(
                    text = "就醫紀錄詳細資料",
                    color = Color(0xFF6367AC),
                    fontSize = dimensionResource(id = R.dimen.xl_text).value.sp,
                    fontWeight = FontWeight.W800
                )
                Icon(
                    painterResource(R.drawable.next),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    tint = Color.Unspecified
                )
            }
        }
    }
}
