/*
 * Renders one timeline entry for an NTU media record. On the left is a column with a video or
 * camera icon above a thin vertical line. On the right is a column with the upload date, a type
 * label for non-video records, the description and a horizontal strip of thumbnails. The two
 * columns share one remembered height state: the right column measures itself after layout and
 * writes its height plus 50 px, and the left column reads that value as its own height so the
 * connector line spans the entry. Tapping a thumbnail passes its base64 string to onImageClick.
 */
package chief.health.ui.analyze.ntu.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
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
import chief.health.ui.analyze.ntu.data.NtuMediaRp
import chief.health.ui.common.Common

@Composable
fun NtuImageRecordItem(
    ntuMediaRp: NtuMediaRp,
    onImageClick: (String) -> Unit,
) {
    // Holds pixels and starts at 0, so on first composition the left column has zero height; the
    // first measurement of the right column changes it and triggers a recomposition with the real
    // value.
    val height: MutableState<Int> = remember {
        mutableStateOf(0)
    }

    // Converts the stored pixel height into dp for Modifier.height.
    val density = LocalDensity.current

    Row(
        modifier = Modifier
            .padding(start = 20.dp)
    ) {
        // Height follows the right column's measurement. For example, a right column 300 px tall
        // stores 350 px, which at density 2.0 becomes 175 dp.
        Column(
            modifier = Modifier.height(height = with(density){ height.value.toDp() }),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                painter = painterResource(if (ntuMediaRp.isVideo()) R.drawable.icon_video else R.drawable.icon_camera),
                contentDescription = "",
                modifier = Modifier
                    .size(25.dp)
                    .clip(CircleShape)
                    .background(color = Color(0xfff5a623))
                    .border(width = 1.dp, color = Color.Black, shape = CircleShape)
                    .padding(5.dp),
                tint = Color.White
            )

            // fillMaxHeight lets the line take whatever height the column has left below the 25 dp
            // icon, so its length tracks the measured height.
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(color = Color(0xffcccccc)),
            )
        }


        Spacer(
            modifier = Modifier
                .size(10.dp)
        )

        // onGloballyPositioned runs after every layout pass. The added 50 px makes the left column
        // taller than this one. Writing an equal value again does not change a default
        // mutableStateOf, so a stable size does not keep recomposing.
        Column(
            modifier = Modifier
                .padding(bottom = 0.dp)
                .onGloballyPositioned { coordinates ->
                    height.value = coordinates.size.height + 50
                }
        ) {

            Text(
                text = buildAnnotatedString {
                    append(ntuMediaRp.upload_date)
                    // Video records show only the date; photo records add a separator and a
                    // primary-colored type label.
                    if (!ntuMediaRp.isVideo()) {
                        append(" | ")
                        withStyle(
                            style = SpanStyle(
                                color = colorResource(id = R.color.colorPrimary),
                            )
                        ) {
                            // Only the five listed image_type values get a label; any other value
                            // appends an empty string, leaving the separator followed by nothing.
                            append(
                                when (ntuMediaRp.image_type) {
                                    "face" -> "臉部"
                                    "stool" -> "糞便"
                                    "wound" -> "傷口"
                                    "urine" -> "尿液"
                                    "other" -> "其他"
                                    else -> ""
                                }
                            )
                        }
                    }
                },
                modifier = Modifier.padding(bottom = 0.dp),
                color = Color.Black,
                fontSize = dimensionResource(R.dimen.l_text).value.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Center,
            )

            Spacer(
                modifier = Modifier.size(5.dp)
            )

            // For videos, a fixed success message is concatenated directly after file_desc with no
            // space; for images, the description appears alone.
            Text(
                text = ntuMediaRp.file_desc + if (ntuMediaRp.isVideo()) "影片上傳成功" else "",
                color = Color(0xff555555),
                fontSize = dimensionResource(R.dimen.m_text).value.sp,
                fontWeight = FontWeight.W500,
            )

            Spacer(
                modifier = Modifier.size(5.dp)
            )

            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // Each entry is a base64 string decoded on every composition of that item, with no
                // caching.
                items(ntuMediaRp.image) { item ->
                    val bitmap = Common.base64ToBitmap(item)
                    // When decoding returns null the item draws nothing, so undecodable entries
                    // are skipped without a placeholder. The 4 dp spacing still applies around the
                    // empty slot.
                    bitmap?.let {
                        Image(
                            bitmap = bitmap.asImageBitmap(),
                            contentDescription = null,
                            modifier = Modifier
                                .size(80.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .clickableNoRipple {
                                    // Passes the raw base64 string rather than the decoded bitmap,
                                    // so the receiver has to decode it again.
                                    onImageClick(item)
                                },
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            }
        }

    }
}
