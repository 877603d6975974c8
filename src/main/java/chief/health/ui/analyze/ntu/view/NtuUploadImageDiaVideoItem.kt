/*
 * Produces the composable body for one video entry of a lazy list, fetching the entry from items
 * by the given index. A Box stacks a cropped 80dp thumbnail, a red icon in its top-end corner and
 * a duration label in its bottom-end corner. The Box takes the thumbnail's size, so both overlays
 * sit inside that square. The icon's click handler is built from uploadVideos together with this
 * entry.
 */
package chief.health.ui.analyze.ntu.view

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import chief.health.R
import chief.health.extension.clickableNoRipple
import chief.health.manager.PicVideoManager
import kotlin.jvm.internal.Ref

/** Lazy list item showing a picked video thumbnail with a remove icon and its duration. */
internal fun NtuUploadImageDiaVideoItem(
    items: List<PicVideoManager.VideoPickResult>,
    uploadVideos: Ref.ObjectRef<SnapshotStateList<PicVideoManager.VideoPickResult>>
): @Composable LazyItemScope.(Int) -> Unit = { i ->
    val item = items.get(i)
    Box {
        // thumbnail must be non-null; an entry without one throws a NullPointerException as soon
        // as it composes.
        val bitmap = item.thumbnail!!.asImageBitmap()
        // clip runs before clickableNoRipple, so the 8dp rounded corners shape what is drawn; the
        // click goes to NoOpAction.
        Image(
            bitmap = bitmap,
            contentDescription = null,
            modifier = Modifier
                .size(80.dp)
                .clip(RoundedCornerShape(8.dp))
                .clickableNoRipple(NoOpAction),
            contentScale = ContentScale.Crop
        )
        // size then padding gives a 50dp box with a 2dp inset, and the click modifier comes after
        // the padding, so the touch area is the inner 46dp square.
        Icon(
            painter = painterResource(R.drawable.close_vector),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .size(50.dp)
                .padding(2.dp)
                .clickableNoRipple(RemoveVideoAction(uploadVideos, item)),
            tint = Color.Red
        )
        // The font size reuses the numeric value of R.dimen.xs_text as sp, so a 12dp dimension
        // becomes 12sp; the label's background is black at 30% alpha.
        Text(
            text = "" + item.toDurationString(),
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .background(Color.Black.copy(alpha = 0.3f)),
            color = Color.White,
            fontSize = dimensionResource(R.dimen.xs_text).value.sp,
            fontWeight = FontWeight.W500
        )
    }
}
