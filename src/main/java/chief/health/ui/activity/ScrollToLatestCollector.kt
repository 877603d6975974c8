/*
 * Collects list sizes and animates to item 0 when the size grows while the first visible index is
 * at most 2: from 10 to 11 at index 2 it scrolls, at index 5 it doesn't; the stored size updates
 * either way.
 */
package chief.health.ui.activity

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class ScrollToLatestCollector(
    private val previousCount: Ref.IntRef,
    private val listState: LazyListState,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value > previousCount.element && listState.firstVisibleItemIndex <= 2) {
            // when item inserted
            listState.animateScrollToItem(0)
        }
        previousCount.element = value
    }
}
