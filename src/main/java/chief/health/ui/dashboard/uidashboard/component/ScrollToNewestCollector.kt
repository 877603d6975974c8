/*
 * Animates the list to index 0 when the collected count grows and the first visible item is at
 * most index 2, then stores the count for the next comparison.
 */
package chief.health.ui.dashboard.uidashboard.component

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class ScrollToNewestCollector(private val previousCount: Ref.IntRef, private val listState: LazyListState) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value > previousCount.element && listState.firstVisibleItemIndex <= 2) {
            listState.animateScrollToItem(0)
        }
        previousCount.element = value
    }
}
