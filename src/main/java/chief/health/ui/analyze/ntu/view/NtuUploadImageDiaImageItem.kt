package chief.health.ui.analyze.ntu.view

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import chief.health.extension.clickableNoRipple
import coil.compose.AsyncImage
import java.io.File
import kotlin.jvm.internal.Ref

/** Lazy list item showing a picked image file as a rounded, clickable thumbnail. */
internal fun NtuUploadImageDiaImageItem(
    items: List<File>,
    dia: NtuUploadImageDia,
    uploadFiles: Ref.ObjectRef<SnapshotStateList<File>>
): @Composable LazyItemScope.(Int) -> Unit = { i ->
    val file = items.get(i)
    AsyncImage(
        model = file,
        contentDescription = null,
        modifier = Modifier
            .size(80.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickableNoRipple(
                ShowImageAction(file, dia, uploadFiles)
            ),
        contentScale = ContentScale.Crop
    )
}
