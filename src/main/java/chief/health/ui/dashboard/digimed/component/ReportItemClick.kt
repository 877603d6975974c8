/*
 * Opens the detail dialog for a tapped report item. The dialog receives both the whole report and
 * the chosen item, and is shown through the stored fragment manager.
 */
package chief.health.ui.dashboard.digimed.component

import androidx.fragment.app.FragmentManager
import chief.health.ui.dashboard.digimed.data.DigimedReportRp
import chief.health.ui.dashboard.digimed.view.DigimedDetailDia

class ReportItemClick(private val data : DigimedReportRp, private val fragmentManager: FragmentManager) : (DigimedReportRp.DigimedReportItemRp) -> Unit{
    override fun invoke(it: DigimedReportRp.DigimedReportItemRp) {
        DigimedDetailDia.newInstance()
            .setData(data)
            .setItem(it)
            .show(fragmentManager)
    }
}
