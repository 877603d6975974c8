/*
 * Bundles a paging list and a click callback into a callable object that draws the row at a given
 * index. When that row is clicked, its REC_SEQ is passed to the callback.
 */
package chief.health.ui.analyze.feature.healthpassbook

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.ReportListModel

// Content of one row in the report list; rows not loaded yet are left empty.
class ReportListItemContent(
    private val lazyItems: LazyPagingItems<ReportListModel.ReportListRp.Data>,
    private val onItemClick: (String) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Reading through the LazyPagingItems index operator also lets paging load more data near
        // this position.
        val item = lazyItems[index]
        // A null item is a row that has not loaded yet, so nothing is drawn for it.
        item?.let {
            ReportListItem(
                data = it,
                onClick = { onItemClick.invoke(it.REC_SEQ) }
            )
        }
    }
}
