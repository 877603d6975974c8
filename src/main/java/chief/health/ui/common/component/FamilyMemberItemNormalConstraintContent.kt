/*
 * Lays out one family-member metric card inside an enclosing ConstraintLayout: an icon, a title,
 * the main value, a unit, a time and a chart view, each placed by a shared constraint block. The
 * icon anchors the title and the value, and the value in turn anchors the unit and the time. All
 * of these references must therefore be bound through constrainAs in the same scope. The first
 * color tints both the icon and the title, and the whole color list goes to the chart factory
 * along with the data points.
 */
package chief.health.ui.common.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayoutScope
import chief.health.R
import chief.health.ui.common.data.ChartData

@Composable
fun ConstraintLayoutScope.FamilyMemberItemNormalConstraintContent(
    titleText: String,
    iconResource: Int,
    colors: List<Color>,
    contentText: String,
    unitString: String,
    timeString: String,
    listChartDatas: List<List<ChartData>>
) {
    // Seven references come from a single createRefs call. timeBefore is always created, but it is
    // bound only when the title matches the literal below.
    val (icon, title, content, unit, time,chart,timeBefore) = createRefs()

    // This is an exact string comparison, so any other title skips the leading label entirely.
    if(titleText == "血糖"){
        Text(
            text = "早餐前",
            modifier = Modifier
                .constrainAs(timeBefore, TopEndToParent)
                .padding(end = 3.dp),
            color = Color(0xFF4A4A4A),
            fontSize = dimensionResource(id = R.dimen.xs_text).value.sp,
            fontWeight = FontWeight.W300,
            textAlign = TextAlign.Center
        )
    }

    // colors must not be empty, because colors[0] throws IndexOutOfBoundsException on an empty
    // list.
    Image(
        painter = painterResource(iconResource),
        contentDescription = null,
        modifier = Modifier
            .size(22.dp)
            .constrainAs(icon, TopStartToParent),
        contentScale = ContentScale.Inside,
        colorFilter = ColorFilter.tint(colors[0])
    )

    Text(
        text = titleText,
        modifier = Modifier
            .constrainAs(title, ConstrainToIcon(icon))
            .padding(start = 3.dp),
        color = colors[0],
        fontSize = dimensionResource(id = R.dimen.s_text).value.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )

    // The value is anchored to the icon rather than to the title, and its 30 dp top padding sets
    // the vertical gap below the icon row.
    Text(
        text = contentText,
        modifier = Modifier
            .constrainAs(content, BelowIconStart(icon))
            .padding(top = 30.dp),
        color = Color.Black,
        fontSize = dimensionResource(id = R.dimen.l_text).value.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )

    Text(
        text = unitString,
        modifier = Modifier
            .constrainAs(unit, BaselineToContent(content))
            .padding(top = 0.dp),
        color = Color.Black,
        fontSize = dimensionResource(id = R.dimen.xxs_text).value.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )

    // The unit and the time both hang off the value reference, so moving the value moves both of
    // them.
    Text(
        text = timeString,
        modifier = Modifier
            .constrainAs(time, BelowContentStart(content))
            .padding(top = 10.dp),
        color = Color(0xFF9B9B9B),
        fontSize = dimensionResource(id = R.dimen.xxs_text).value.sp,
        fontWeight = FontWeight.W500,
        textAlign = TextAlign.Center
    )
    // AndroidView runs the factory when it creates the chart view. There is no update lambda, so
    // later changes to listChartDatas or colors do not reach a view that already exists. The fixed
    // 250 by 98 dp size is set after the constraint block.
    AndroidView(
        factory = LineChartFactory(listChartDatas, colors),
        modifier = Modifier
            .constrainAs(chart, FillHeightEnd)
            .padding(top = 1.dp, end = 0.dp)
            .width(250.dp)
            .height(98.dp),

        )
}
