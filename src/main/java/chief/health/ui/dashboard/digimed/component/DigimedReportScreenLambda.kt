/*
 * Builds a report screen's lazy-list content as a function object. Invoking it with a
 * LazyListScope adds one item, which renders a ReportItemContent built from the view model, source
 * and report.
 */
package chief.health.ui.dashboard.digimed.component

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentManager
import chief.health.ui.dashboard.digimed.data.DigimedReportRp
import chief.health.ui.dashboard.digimed.viewmodel.DigimedDetailViewModel

/**
 * The function type is implemented by delegating to a lambda. Each invocation adds the item again,
 * so it should be invoked once per list scope.
 */
class DigimedReportScreenLambda(
    private val rp: DigimedReportRp,
    private val model: DigimedDetailViewModel,
    private val source: String,
    private val fragmentManager: FragmentManager,
    private val state : MutableState<*>,
    private val context: Context
): (LazyListScope) -> Unit by { listScope ->
    with(listScope) {
        // Report header with the refresh action
        item {
            val item = ReportItemContent(
                model,
                source,
                rp
            )
            // with(item) is required because Content is a member extension on LazyItemScope. It
            // can only be called with both the ReportItemContent and the item scope as receivers.
            with(item) { Content() }
        }
    }
}
