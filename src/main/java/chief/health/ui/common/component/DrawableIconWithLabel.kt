/*
 * Draws a tappable icon with an outlined caption beneath it. DrawableIconWithLabel stacks the
 * drawable, a 5dp gap and the label in a centered column, then hands the label to OutlinedText.
 * OutlinedText fakes a text stroke by layering gray copies of the text under a white one.
 */
package chief.health.ui.common.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import chief.health.extension.clickableNoRipple

/**
 * The label also serves as the image's content description. Because onClick defaults to an empty
 * lambda, the column is always wrapped in the click modifier.
 */
@Composable
fun DrawableIconWithLabel(
  @DrawableRes iconRes: Int,
  label: String,
  iconSize: Dp,
  textStyle: TextStyle,
  onClick: () -> Unit = {},
  modifier: Modifier,
  ) {
  Column(
    modifier = modifier.padding(4.dp).clickableNoRipple { onClick() },
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Image(
      painter = painterResource(iconRes),
      contentDescription = label,
      modifier = Modifier.size(iconSize),
    )
    Spacer(modifier = Modifier.size(5.dp))

    OutlinedText(text = label, textStyle = textStyle)
  }
}

@Composable
fun OutlinedText(text: String, textStyle: TextStyle) {
  // Box draws its children in order, so the white text added last covers the middle of the eight
  // gray copies and leaves only their edges visible as a border. Each offset is read as dp, so
  // (-1f, -1f) shifts a copy 1dp up and left.
  Box {
    // 아웃라인을 구현하기 위한 텍스트들
    listOf(
      Offset(-1f, 0f),
      Offset(1f, 0f),
      Offset(0f, -1f),
      Offset(0f, 1f),
      Offset(-1f, -1f),
      Offset(-1f, 1f),
      Offset(1f, -1f),
      Offset(1f, 1f),
    )
      .forEach { offset ->
        Text(
          text = text,
          modifier = Modifier.offset(offset.x.dp, offset.y.dp),
          color = Color(0xFF525252),
          style = textStyle,
        )
      }

    // 메인 텍스트
    Text(
      text = text,
      color = Color.White,
      style = textStyle.copy(
        shadow = Shadow(
          color = Color(0xFF525252),
          offset = Offset(2f, 2f),
          blurRadius = 4f,
        )
      )
    )
  }
}
