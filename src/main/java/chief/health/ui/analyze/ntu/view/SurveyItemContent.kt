/*
 * Draws one survey card for a lazy list row from the (drawable id, title) pair at the given index.
 * The card shows a cropped image and a bold title. Tapping the card starts a SurveyLauncher for
 * that title and owner. The titles also serve as the keys SurveyLauncher matches to choose the
 * survey path, so renaming one changes which page opens.
 */
package chief.health.ui.analyze.ntu.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import chief.health.R
import chief.health.extension.clickableNoRipple

class SurveyItemContent(
    private val items: List<Pair<Int, String>>,
    private val owner: NtuMainDia
) {
    @Composable
    fun LazyItemScope.Content(
        index: Int
    ) {
        // The first part of the pair is a drawable resource id and the second is the title. The
        // index must lie within items.
        val (image, text) = items[index]
        // The remember is keyed on text and owner, so one launcher instance is reused across
        // recompositions until either value changes.
        Column(
            modifier = Modifier
                .padding(15.dp)
                .clickableNoRipple(remember(text, owner) { SurveyLauncher(text, owner) }),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Crop fills the full width at a fixed 170dp height, trimming whatever overflows, and
            // the corners are rounded to 16dp.
            Image(
                painter = painterResource(image),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(170.dp)
                    .clip(RoundedCornerShape(16.dp)),
                contentScale = ContentScale.Crop
            )
            // Only the exact lifestyle title is shown as given. Any other title renders as the
            // fixed home-health label with a pink, light-weight suffix, so text itself is ignored
            // in that branch.
            Text(
                text = if (text == "生活習慣問卷") buildAnnotatedString {
                    append(text)
                } else
                    buildAnnotatedString {
                        append("居家健康資料問卷 ")
                        withStyle(
                            style = SpanStyle(
                                color = Color(0xFFFF4181),
                                fontWeight = FontWeight.W300
                            )
                        ) {
                            append("(請每日填寫)")
                        }
                    },
                modifier = Modifier.padding(top = 10.dp),
                color = Color.Black,
                fontSize = dimensionResource(R.dimen.m_text).value.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start
            )
        }
    }
}
