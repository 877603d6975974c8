/*
 * Cards of the family page: a metric card (icon and title in the first colour, value with unit,
 * time, line chart of the series on the right), the sleep card (bar chart of the sleep stages)
 * and the "delete member" row. The cards are placed by the shared constraint blocks of this package.
 */
package chief.health.ui.common.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import chief.health.R
import chief.health.ui.common.data.ChartData
import chief.health.ui.record.sleep.data.SleepRatioData

/**
 * Shows one metric card whose icon and title are tinted with the first entry of colors, while the
 * line chart on the right gets the whole series and colors. colors must hold at least one entry,
 * since colors[0] is read directly and an empty list throws. A null time is shown as an empty
 * string.
 */
@Composable
fun FamilyMemberItemNormal(
    title: String,
    value: String,
    unit: String,
    icon: Int,
    time: String?,
    colors: List<Color>,
    series: List<List<ChartData>>,
    onClick: () -> Unit
) {
    // remember is keyed on series and colors, so the same factory object is kept across
    // recompositions until either list is no longer equal. The chart has a fixed 250 by 98 dp size
    // after its constraints.
    FamilyMemberCard(title, value, unit, icon, time ?: "", colors[0], onClick) { chart ->
        AndroidView(
            factory = remember(series, colors) { LineChartFactory(series, colors) },
            modifier = Modifier.constrainAs(chart, FillHeightEnd).width(250.dp).height(98.dp)
        )
    }
}

@Composable
fun FamilyMemberItemSleep(
    title: String,
    value: String,
    icon: Int,
    time: String,
    sleepBarData: LinkedHashMap<String, List<SleepRatioData>>,
    onClick: () -> Unit
) {
    // The sleep card has no unit and a fixed tint. Its bar data is copied into a new LinkedHashMap
    // of mutable lists with the same key order, and the copy is only rebuilt when sleepBarData
    // changes by equality.
    FamilyMemberCard(title, value, "", icon, time, Color(0xFF9013FE), onClick) { chart ->
        AndroidView(
            factory = remember(sleepBarData) { FamilyMemberItemSleepChartFactory(LinkedHashMap(sleepBarData.mapValues { it.value.toMutableList() })) },
            modifier = Modifier.constrainAs(chart, FamilyMemberItemSleepChartBlock).width(250.dp).height(98.dp)
        )
    }
}

/**
 * Both public cards share this layout and pass their chart through the last parameter, which runs
 * in the ConstraintLayout scope and receives the one reference reserved for the chart.
 */
@Composable
private fun FamilyMemberCard(
    title: String, value: String, unit: String, icon: Int, time: String, color: Color, onClick: () -> Unit,
    chart: @Composable ConstraintLayoutScope.(androidx.constraintlayout.compose.ConstrainedLayoutReference) -> Unit
) {
    // Outer padding comes before clip, background and clickable, so the gaps between cards stay
    // transparent and take no clicks. The inner 12 dp padding comes after, so the whole white
    // area, padding included, triggers onClick.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .clickable(onClick = onClick)
            .padding(12.dp)
    ) {
        // The six references are created in this order, and the last one is handed to chart.
        val (iconRef, titleRef, contentRef, unitRef, timeRef, chartRef) = createRefs()
        // The icon is pinned by TopStartToParent, and the title and value are placed relative to
        // iconRef.
        Image(painter = painterResource(icon), contentDescription = null, colorFilter = ColorFilter.tint(color),
            modifier = Modifier.size(22.dp).constrainAs(iconRef, TopStartToParent))
        Text(text = title, color = color, fontSize = dimensionResource(R.dimen.s_text).value.sp, fontWeight = FontWeight.Bold,
            modifier = Modifier.constrainAs(titleRef, ConstrainToIcon(iconRef)).padding(start = 3.dp))
        // The 30 dp top padding pushes the value down within the box that BelowIconStart places.
        Text(text = value, color = Color.Black, fontSize = dimensionResource(R.dimen.l_text).value.sp, fontWeight = FontWeight.Bold,
            modifier = Modifier.constrainAs(contentRef, BelowIconStart(iconRef)).padding(top = 30.dp))
        // The unit is laid out by BaselineToContent relative to the value; on the sleep card its
        // text is empty.
        Text(text = unit, color = Color.Black, fontSize = dimensionResource(R.dimen.xxs_text).value.sp, fontWeight = FontWeight.Bold,
            modifier = Modifier.constrainAs(unitRef, BaselineToContent(contentRef)))
        // The time is placed relative to contentRef, with 10 dp padding above it.
        Text(text = time, color = Color(0xFF9B9B9B), fontSize = dimensionResource(R.dimen.xxs_text).value.sp, fontWeight = FontWeight.W500,
            modifier = Modifier.constrainAs(timeRef, BelowContentStart(contentRef)).padding(top = 10.dp))
        // The slot is called last, inside the layout scope, so its constrainAs call can use
        // chartRef.
        chart(chartRef)
    }
}

@Composable
fun DeleteMember(onDelete: () -> Unit) {
    // The layering matches the cards: the outer 16 dp gap is not clickable, but the inner 14 dp
    // padding is, so any tap on the white row calls onDelete.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .clickable(onClick = onDelete)
            .padding(14.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = "刪除成員", color = Color(0xFFE02020), fontSize = dimensionResource(R.dimen.m_text).value.sp, fontWeight = FontWeight.Bold)
    }
}
