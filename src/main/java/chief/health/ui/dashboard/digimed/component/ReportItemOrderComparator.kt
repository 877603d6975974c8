/*
 * Orders report items by their order field, ascending. Both arguments are cast to
 * DigimedReportItemRp, so any other element type throws ClassCastException.
 */
package chief.health.ui.dashboard.digimed.component

import chief.health.ui.dashboard.digimed.data.DigimedReportRp
import java.util.Comparator
import kotlin.comparisons.compareValues

class ReportItemOrderComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        (a as DigimedReportRp.DigimedReportItemRp).order,
        (b as DigimedReportRp.DigimedReportItemRp).order
    )
}
