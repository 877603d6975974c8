/*
 * Wraps a pager scroll as a suspend (CoroutineScope) -> Unit value, so it can be passed where such
 * a coroutine block is expected.
 */
package chief.health.ui.community.family.main.view

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

// Coroutine body that animates the pager to the selected tab.
internal class ScrollToPageAction(
    private val pagerState: PagerState,
    private val index: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope argument is unused, and the call suspends until the animation ends.
        pagerState.animateScrollToPage(index)
    }
}
