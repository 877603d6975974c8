/*
 * Renders one card of the health analysis summary list. The card has a gradient icon panel, a
 * RectItem block with the title, score and status, and a bordered two-line button that calls
 * onClick. The gradient, icon and title all come from the same key string, so keys this code does
 * not list still get a fallback gradient. The score passes through formatScore, which rounds to
 * one decimal place and drops trailing zeros. The status shows only the part of rank_desc before
 * its first opening parenthesis.
 */
package chief.health.ui.analyze.feature.healthanalyze

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import chief.health.R
import chief.health.extension.clickableNoRipple
import chief.health.ui.analyze.feature.component.RectItem
import chief.health.ui.analyze.feature.healthanalyze.data.AnalyzeDetailRp
import chief.health.ui.analyze.feature.healthanalyze.data.AnalyzeRoughRp
import java.math.BigDecimal
import java.math.RoundingMode

@Composable
fun AnalyzeRoughItem(key: String, data: AnalyzeRoughRp.HealthResult, onClick: () -> Unit) {
    // padding is both the gap below each card and the corner radius of the card and the button,
    // while padding2 is the inner spacing of the score block and the button.
    val padding = 10
    val padding2 = 8

    // Modifier order matters here. Bottom padding comes first, so the shadow, clip, white fill and
    // border are drawn above a 10 dp gap. The shadow uses clip = false and runs before clip, so it
    // stays outside the rounded shape.
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .height(100.dp)
        .padding(bottom = padding.dp)
        .shadow(1.dp, RoundedCornerShape(padding.dp), clip = false)
        .clip(RoundedCornerShape(padding.dp))
        .background(Color.White)
        .border(2.dp, Color.LightGray, RoundedCornerShape(padding.dp)),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.Start
    ) {
        // The panel fills the row height but sets no width, so its width comes from the 90 dp icon
        // inside it.
        Box(
          modifier = Modifier
            .fillMaxHeight()
            .background(
              Brush.verticalGradient(
                colors = when (key) {
                  "IDEAL_WEIGHT" -> {
                    listOf(Color(0xFF9096F2), Color(0xFF4A1264))
                  }
                  "BMI" -> {
                    listOf(Color(0xFF24C3CA), Color(0xFF126164))
                  }
                  "METABOLIC_AGE" -> {
                    listOf(Color(0xFFEE5CD3), Color(0xFF5D1264))
                  }
                  "RECOMMENDED_STEPS" -> {
                    listOf(Color(0xFF61B4E8), Color(0xFF124364))
                  }
                  "EXERCISE_ACHIEVEMENT" -> {
                    listOf(Color(0xFFF2C76C), Color(0xFFA87031))
                  }
                  else -> {
                    // Any key not matched above, including BMR, uses this fallback gradient.
                    listOf(Color(0xFFED7343), Color(0xFF5C321D))
                  }
                },
              )
            ),
          contentAlignment = Alignment.TopStart
        ) {
            // The 90 dp box with 20 dp padding leaves 50 dp of artwork, and Color.Unspecified
            // keeps the drawable's own colors instead of tinting it.
            Icon(
              painter = painterResource(id = AnalyzeDetailRp.getAnalyzeIcon(key)),
              contentDescription = "",
              modifier = Modifier
                .size(90.dp)
                .padding(20.dp)
                .align(Alignment.Center),
              tint = Color.Unspecified
            )
        }
        // weight(1f) gives this block all the width left after the panel and the button. The
        // status keeps the text before the first "(", so "Normal (18.5-24)" becomes "Normal ", and
        // a null rank_desc gives an empty string.
        RectItem(
          title = AnalyzeDetailRp.getListTitle(key),
          content = data.score.formatScore(),
          status = data.rank_desc?.split("(")?.get(0) ?: "",
          color = AnalyzeDetailRp.getColor(data.color),
          modifier = Modifier
            .fillMaxHeight()
            .weight(1.0f)
            .padding(padding2.dp)
        )
        // The outer padding insets the button from the card edges, and then clip, background and
        // border shape it. The inner horizontal padding and wrapContentHeight center the label
        // vertically within the full card height. The font size reuses the dimension resource's
        // numeric value as sp.
        Text(
          text = "詳細\n分析",
          modifier = Modifier
            .fillMaxHeight()
            .padding(top = padding2.dp, end = padding2.dp, bottom = padding2.dp)
            .clip(RoundedCornerShape(padding.dp))
            .background(Color.White)
            .border(
              width = 2.dp,
              color = Color(0xFF24C0C7),
              shape = RoundedCornerShape(padding.dp)
            )
            .padding(horizontal = 15.dp)
            .wrapContentHeight(Alignment.CenterVertically)
            .clickableNoRipple {
              onClick()
            },
          color = Color(0xFF24C0C7),
          fontSize = dimensionResource(id = R.dimen.xs_text).value.sp,
          textAlign = TextAlign.Center
        )
    }
}

/**
 * 格式化分數的擴展函數。
 *
 * 此函數將 Float? 轉換為格式化後的字串。如果輸入為 null， 則回傳 "--"。 如果輸入有值，則使用 BigDecimal 進行四捨五入到小數點後一位，並移除尾部的零。
 *
 * @receiver 可能為 null 的 Float 值。
 * @return 格式化後的分數字串。 如果輸入為 null 則回傳 "--"，否則回傳四捨五入到小數點後一位並移除尾部零的字串。
 *
 * @sample
 * ```
 * val score: Float? = 85.0f
 * val formattedScore = score.formatScore() // formattedScore 將會是 "85"
 *
 * val score2: Float? = 92.56f
 * val formattedScore2 = score2.formatScore() // formattedScore2 將會是 "92.6"
 *
 * val score3: Float? = null
 * val formattedScore3 = score3.formatScore() // formattedScore3 將會是 "--"
 * ```
 */
fun Float?.formatScore(): String {
  // Null gives "--". The value goes through toString first so BigDecimal gets the printed decimal
  // rather than the binary float. For example, 92.56f becomes "92.56" and rounds HALF_UP to 92.6,
  // while 85.0f stays 85.0 and stripping zeros leaves 85.
  return this?.let {
    val decimal = BigDecimal(it.toString()).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros()
    // toPlainString avoids the exponent form that stripTrailingZeros can produce, so 100.0 prints
    // as "100" instead of "1E+2".
    decimal.toPlainString()
  } ?: "--"
}
