/*
 * Shows a small stat tile as a centered column of three texts: a title, a larger main value, and a
 * status label drawn as a rounded colored badge. Callers set its size and placement through
 * modifier and the badge color through color. Each font size is read from a dimension resource and
 * its number reused as sp, so a 14dp resource gives 14.sp text.
 */
package chief.health.ui.analyze.feature.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import chief.health.R

/**
 * Draws the tile; color only affects the status badge background and defaults to gray, while all
 * text uses fixed colors.
 */
@Composable
fun RectItem(
    title: String,
    content: String,
    status: String,
    color: Color = Color.Gray,
    modifier: Modifier = Modifier
) {
    // heightIn keeps the tile at least 80dp tall, and SpaceBetween pushes the title to the top and
    // the badge to the bottom when extra height is available, leaving the main value between them.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.SpaceBetween,
        modifier = modifier.heightIn(min = 80.dp)
    ) {
        // 标题
        Text(
            text = title,
            modifier = Modifier.padding(top = 0.dp),
            fontSize = dimensionResource(id = R.dimen.m_text).value.sp,
            fontWeight = FontWeight.W600,
            color = Color(0xFF525252)
        )

        // 主要内容
        Text(
            text = content,
            modifier = Modifier.padding(0.dp),
            fontSize = dimensionResource(id = R.dimen.l_text).value.sp,
            fontWeight = FontWeight.W600,
            color = Color(0xFF525252)
        )

        // Modifier order matters here: clip comes before background so the colored fill gets
        // rounded corners, and the final padding is applied inside the fill so color surrounds the
        // text; fillMaxWidth stretches the badge to the width the column allows.
        Text(
            text = status,
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp)
                .clip(RoundedCornerShape(4.dp)) // 圆角矩形
                .background(color) // 背景颜色
                .padding(2.dp),
            fontSize = dimensionResource(id = R.dimen.xxs_text).value.sp,
            fontWeight = FontWeight.W600,
            color = Color.White,
            textAlign = TextAlign.Center
        )
    }
}
