/*
 * Renders a paged list of medication records inside a rounded white card, with a back control and
 * a title row at the top. The screen reads a loading flag and a paging flow from the view model.
 * It shows a blocking loading dialog while the flag is true. Depending on the paging refresh
 * state, the list area shows a spinner, an error with retry, an empty message or the list itself.
 * Each loaded record is drawn by UserMedListItem, whose detail link passes that record's REC_SEQ
 * and TYPE back through onItemClick.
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
import androidx.paging.compose.collectAsLazyPagingItems
import chief.health.R
import chief.health.extension.clickableNoRipple
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.UseMedListModel
import chief.health.ui.common.component.LoadingDialog
import org.koin.androidx.compose.koinViewModel

/**
 * The model defaults to an instance resolved by Koin, so callers may pass their own. onItemClick
 * receives REC_SEQ first and TYPE second.
 */
@Composable
fun UseMedListScreen(onBack: () -> Unit, onItemClick: (String, String) -> Unit, model: UseMedListModel = koinViewModel<UseMedListModel>()) {

    // collectAsState recomposes the screen whenever the model's isLoading flow emits a new value.
    val isLoading by model.isLoading.collectAsState()

    // This dialog does not depend on the paging state, so it can appear on top of the list
    // spinner.
    LoadingDialog(isLoading)

    // Modifier order matters here. The outer 15dp padding leaves room for the shadow, and the clip
    // makes the white background follow the 16dp corners. The inner padding then insets content on
    // three sides only, so the header row sits against the top edge.
    Column(modifier = Modifier.fillMaxSize().padding(15.dp).shadow(1.dp, RoundedCornerShape(16.dp)).clip(RoundedCornerShape(16.dp)).background(Color.White).padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 15.dp)) {

        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {

            //返回鍵
            Icon(painterResource(R.drawable.back), contentDescription = "", modifier = Modifier.size(45.dp).clickableNoRipple(onBack).padding(6.dp).align(Alignment.CenterStart), tint = Color(0xFF6367AC))

            //用藥紀錄
            Row(modifier = Modifier.align(Alignment.Center), verticalAlignment = Alignment.CenterVertically) {

                Icon(painterResource(R.drawable.icon_medrecord), contentDescription = "", modifier = Modifier.size(20.dp), tint = Color(0xFF6367AC))

                Spacer(modifier = Modifier.size(6.dp))

                Text(text = "用藥紀錄", color = Color(0xFF6367AC), fontSize = 16.sp, fontWeight = FontWeight.W800)
            }
        }

        //列表
        val pagingItems = model.pagingFlow.collectAsLazyPagingItems()
        // Changes to loadState trigger recomposition, so the branches below are chosen again on
        // every refresh transition.
        val loadState = pagingItems.loadState

        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {

            // Branch order sets priority. A refresh that is running or has failed hides any items
            // already loaded. The empty message appears only after a refresh finishes with no
            // items.
            when {

                loadState.refresh is androidx.paging.LoadState.Loading -> {

                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                }

                loadState.refresh is androidx.paging.LoadState.Error -> {

                    Column(modifier = Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                        // The cast repeats the branch condition so the error's localized message
                        // can be read.
                        Text(text = "載入失敗：${(loadState.refresh as androidx.paging.LoadState.Error).error.localizedMessage}")
                        Spacer(modifier = Modifier.height(8.dp))
                        // retry asks paging to run the failed load again.
                        Button(onClick = { pagingItems.retry() }) {

                        }
                    }
                }

                // For example, if the first page returns no rows, refresh becomes NotLoading with
                // itemCount 0, and this message replaces the list.
                loadState.refresh is androidx.paging.LoadState.NotLoading && pagingItems.itemCount == 0 -> {

                    Text(text = "目前無資料", modifier = Modifier.align(Alignment.Center), textAlign = TextAlign.Center)
                }

                else -> {

                    LazyColumn(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp), contentPadding = PaddingValues(vertical = 10.dp)) {

                        // Items are read from pagingItems by index instead of a copied list. This
                        // lets paging see which positions are visible and fetch the next page as
                        // the user nears the end.
                        items(count = pagingItems.itemCount) { index ->

                            val item = pagingItems[index]

                            // A null item is a placeholder that has not loaded yet. Nothing is
                            // drawn at that index until its data arrives.
                            item?.let { UserMedListItem(data = it) { onItemClick(it.REC_SEQ, it.TYPE) } }
                        }

                        // Footer entries follow the append state, which covers the loading of
                        // later pages after the first refresh.
                        when (loadState.append) {

                            is androidx.paging.LoadState.Loading -> item {
                            }

                            is androidx.paging.LoadState.Error -> item {
                            }

                            else -> { }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one record as a card: a band with TYPE, a band with TEST_DATE, then ICD_NAME and HOSP_NAME
 * under their labels, and a link that calls onClick.
 */
@Composable
fun UserMedListItem(data: UseMedListModel.UseMedListRp.Data, onClick: () -> Unit) {

    Column(modifier = Modifier.fillMaxWidth().shadow(1.dp, RoundedCornerShape(16.dp)).background(Color.White).clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)).border(2.dp, Color.LightGray, RoundedCornerShape(12.dp))) {

        //類型
        Text(text = data.TYPE, modifier = Modifier.fillMaxWidth().background(Color(0xFF1792A0)).padding(10.dp), color = Color.White, fontSize = dimensionResource(R.dimen.m_text).value.sp, fontWeight = FontWeight.W800, textAlign = TextAlign.Center)

        //日期
        Row(modifier = Modifier.fillMaxWidth().background(Color(0xFF27B1C0)).padding(10.dp), verticalAlignment = Alignment.CenterVertically) {

            // Color.Unspecified leaves the drawable's own colors untouched.
            Icon(painterResource(R.drawable.calendar_white), contentDescription = "", modifier = Modifier.size(20.dp), tint = Color.Unspecified)

            Spacer(modifier = Modifier.size(10.dp))

            // Font sizes come from dimension resources, and .value reuses the dp number as sp. For
            // example, a 16dp resource gives 16sp text.
            Text(text = data.TEST_DATE, color = Color.White, fontSize = dimensionResource(R.dimen.m_text).value.sp, fontWeight = FontWeight.W800)
        }

        //內容
        Column(modifier = Modifier.fillMaxWidth().padding(15.dp)) {

            //疾病分類
            Text(text = "疾病分類", color = Color(0xFF525252), fontSize = dimensionResource(R.dimen.s_text).value.sp, fontWeight = FontWeight.W700)

            Spacer(modifier = Modifier.size(10.dp))

            Text(text = data.ICD_NAME, color = Color(0xFF525252), fontSize = dimensionResource(R.dimen.l_text).value.sp, fontWeight = FontWeight.W900)

            Spacer(modifier = Modifier.size(20.dp))

            //就診資訊
            Text(text = "醫事機構", color = Color(0xFF525252), fontSize = dimensionResource(R.dimen.s_text).value.sp, fontWeight = FontWeight.W700)

            Spacer(modifier = Modifier.size(10.dp))

            Text(text = data.HOSP_NAME, color = Color(0xFF6367AC), fontSize = dimensionResource(R.dimen.l_text).value.sp, fontWeight = FontWeight.W900)

            Spacer(modifier = Modifier.size(20.dp))

            //用藥紀錄詳細資料
            Row(modifier = Modifier.align(Alignment.End).clickableNoRipple(onClick), verticalAlignment = Alignment.Top) {

                // Only this label row reacts to clicks, not the whole card, and the click shows no
                // ripple.
                Text(text = "用藥紀錄詳細資料", color = Color(0xFF6367AC), fontSize = dimensionResource(R.dimen.l_text).value.sp, fontWeight = FontWeight.W800)

                Icon(painterResource(R.drawable.next), contentDescription = "", modifier = Modifier.size(20.dp), tint = Color.Unspecified)
            }
        }
    }
}
