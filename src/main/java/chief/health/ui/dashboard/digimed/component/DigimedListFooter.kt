/*
 * Draws the footer under a report list: a pill-shaped toggle that expands or collapses the list,
 * then a block of report links chosen from the flags. The composable keeps no state of its own.
 * `expanded`, `showDetail` and `showPdf` come from the caller, and every tap is passed back
 * through a callback. The caller must feed the changed flags back in, and only then does the
 * footer redraw. Below the toggle, exactly one layout appears: a PDF row, two side-by-side cards,
 * or a single summary row.
 */
package chief.health.ui.dashboard.digimed.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import chief.health.R
import chief.health.extension.clickableNoRipple

/**
 * All the flags are read-only here. `onScaleClick` gets the current `expanded` value, not a
 * toggled one, so the caller must invert it. The other callbacks take no arguments and just report
 * which card was tapped.
 */
@Composable
fun DigimedListFooter(
    source: String,
    expanded: Boolean,
    onScaleClick: (Boolean) -> Unit,
    showDetail: Boolean,
    onImageClick: () -> Unit,
    summaryText: String,
    onSummaryClick: () -> Unit,
    showPdf: Boolean,
    onPdfClick: () -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The toggle is a fixed 96×48 dp pill centred in the column. Its click hands back
        // `expanded` unchanged. If the caller ignores the callback, the icon and label never flip.
        Box(
            modifier = Modifier
                .size(96.dp, 48.dp)
                .align(Alignment.CenterHorizontally)
                .clickableNoRipple { onScaleClick(expanded) },
            contentAlignment = Alignment.TopStart
        ) {
            // The Box draws its children in order, so this oval sits underneath the icon and
            // label. `FillBounds` stretches it to the full 96×48 area whatever the drawable's own
            // aspect ratio is.
            Image(
                painter = painterResource(id = R.drawable.oval),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
            )
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The glyph switches between the "less" and "more" drawables to match `expanded`.
                // The white tint replaces the drawable's own colours.
                Icon(
                    painter = painterResource(if (expanded) R.drawable.less_vector else R.drawable.more_vector),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = Color.White
                )
                // The label reads "collapse content" when expanded and "expand all" otherwise.
                // `14.sp.let { 12.sp }` returns the lambda's result, so the size in effect is 12
                // sp.
                Text(
                    if (expanded) "縮減內容" else "展開全部",
                    color = colorResource(R.color.white),
                    fontSize = 14.sp.let { 12.sp },
                    fontWeight = FontWeight.W400
                )
            }
        }
        // The "kvq" source shows a single PDF entry instead of the report buttons
        if (showPdf && source == "kvq") {
            // Modifier order matters here. The first 20 dp padding is an outer margin outside the
            // border, and the second 12 dp padding is inside it. `clickableNoRipple` comes after
            // both, so only the inner content area responds to taps, not the margin or the 12 dp
            // inset.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp)
                    .border(
                        2.dp,
                        colorResource(R.color.colorPrimary),
                        RoundedCornerShape(8.dp)
                    )
                    .padding(12.dp)
                    .clickableNoRipple { onPdfClick() },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // `Color.Unspecified` leaves the report drawable in its own colours. The arrow at
                // the end of the row, by contrast, is tinted with the primary colour.
                Icon(
                    painter = painterResource(R.drawable.icon_report),
                    contentDescription = "",
                    modifier = Modifier
                        .size(30.dp)
                        .padding(0.dp),
                    tint = Color.Unspecified
                )
                Spacer(
                    modifier = Modifier.size(10.dp)
                )
                Text(
                    "PDF",
                    color = colorResource(R.color.colorPrimary),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400
                )
                // The weighted spacer takes up all the leftover width, which pushes the arrow to
                // the right edge however long the label is.
                Spacer(
                    modifier = Modifier.weight(1f)
                )
                Icon(
                    painter = painterResource(R.drawable.next),
                    contentDescription = "",
                    modifier = Modifier
                        .size(30.dp)
                        .padding(0.dp),
                    tint = colorResource(R.color.colorPrimary)
                )
            }
        } else {
            // This branch runs whenever the PDF row is not shown, meaning `showPdf` is false or
            // `source` is anything other than "kvq". `showDetail` then picks between two cards and
            // one full-width row.
            if (showDetail) {
                // `IntrinsicSize.Min` sizes the row to its tallest child. Together with
                // `fillMaxHeight` on both cards, this keeps the two borders the same height when
                // `summaryText` wraps onto more lines than the other label.
                Row(
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .height(IntrinsicSize.Min),
                    verticalAlignment = Alignment.Top
                ) {
                    // Both cards have weight 1, so they split the width equally. The start/end
                    // paddings of 20/5 here and 5/20 on the other card give 20 dp outer margins
                    // and a 10 dp gap between the borders.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .padding(start = 20.dp, end = 5.dp)
                            .border(
                                width = 2.dp,
                                color = colorResource(R.color.colorPrimary),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .padding(12.dp)
                            .clickableNoRipple { onImageClick() },
                    ) {
                        // The icon and label stack vertically inside each card, with a 5 dp spacer
                        // between them. The card's own 12 dp inner padding keeps them off the
                        // border.
                        Icon(
                            painter = painterResource(R.drawable.digimeddetailreport_icon),
                            contentDescription = "",
                            modifier = Modifier
                                .size(30.dp)
                                .padding(0.dp),
                            tint = Color.Unspecified,
                        )
                        Spacer(
                            modifier = Modifier.size(5.dp)
                        )
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The label reads "detailed report download". It is fixed text, unlike
                            // the other card's caller-supplied `summaryText`.
                            Text(
                                "詳細報告下載",
                                color = colorResource(R.color.colorPrimary),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.W400
                            )
                            Spacer(
                                modifier = Modifier.weight(1f)
                            )
                            // The 3 dp padding shrinks the download glyph inside its 30 dp box.
                            // This lets it look the same size as the unpadded arrow on the other
                            // card.
                            Icon(
                                painter = painterResource(R.drawable.download_circular_button),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(30.dp)
                                    .padding(3.dp),
                                tint = colorResource(R.color.colorPrimary),
                            )
                        }
                    }
                    // This card fires `onSummaryClick`, the same callback the single-row layout
                    // below uses. The summary action is therefore reachable whichever `showDetail`
                    // layout is drawn.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .padding(start = 5.dp, end = 20.dp)
                            .border(
                                width = 2.dp,
                                color = colorResource(R.color.colorPrimary),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .padding(12.dp)
                            .clickableNoRipple { onSummaryClick() },
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.icon_report),
                            contentDescription = "",
                            modifier = Modifier
                                .size(30.dp)
                                .padding(0.dp),
                            tint = Color.Unspecified,
                        )
                        Spacer(
                            modifier = Modifier.size(5.dp)
                        )
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // `summaryText` is shown as given. If it is empty, the card holds only
                            // the icon and the arrow, and its height comes from the two 30 dp
                            // icons.
                            Text(
                                summaryText,
                                color = colorResource(R.color.colorPrimary),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.W400
                            )
                            Spacer(
                                modifier = Modifier.weight(1f)
                            )
                            Icon(
                                painter = painterResource(R.drawable.next),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(30.dp)
                                    .padding(0.dp),
                                tint = colorResource(R.color.colorPrimary)
                            )
                        }
                    }
                }
                // This spacer adds a bottom gap after the two cards. The single-row layout gets
                // its spacing from its own 20 dp padding instead.
                Spacer(
                    modifier = Modifier.size(20.dp)
                )
            }
            // This is the exact complement of the `showDetail` check above, so the two-card and
            // single-row layouts never appear together. One of them is always drawn in this
            // branch.
            if (showDetail == false) {
                // This row uses the same margin, border, inset and click order as the PDF row. It
                // differs only in the label and in calling `onSummaryClick` rather than
                // `onPdfClick`.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(20.dp)
                        .border(
                            2.dp,
                            colorResource(R.color.colorPrimary),
                            RoundedCornerShape(8.dp)
                        )
                        .padding(12.dp)
                        .clickableNoRipple { onSummaryClick() },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.icon_report),
                        contentDescription = "",
                        modifier = Modifier
                            .size(30.dp)
                            .padding(0.dp),
                        tint = Color.Unspecified
                    )
                    Spacer(
                        modifier = Modifier.size(10.dp)
                    )
                    // The same `summaryText` as the two-card layout is used here. Switching
                    // `showDetail` changes only the arrangement, not the wording.
                    Text(
                        summaryText,
                        color = colorResource(R.color.colorPrimary),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W400
                    )
                    Spacer(
                        modifier = Modifier.weight(1f)
                    )
                    Icon(
                        painter = painterResource(R.drawable.next),
                        contentDescription = "",
                        modifier = Modifier
                            .size(30.dp)
                            .padding(0.dp),
                        tint = colorResource(R.color.colorPrimary)
                    )
                }
            }
        }
    }
}
