/*
 * Unwraps a medication-list reply to its DATA rows.
 */
package chief.health.retrofit

import chief.health.ui.analyze.feature.healthpassbook.viewmodel.UseMedListModel
import io.reactivex.rxjava3.functions.Function

internal object UseMedListMapper : Function<UseMedListModel.UseMedListRp, List<UseMedListModel.UseMedListRp.Data>> {
    override fun apply(it: UseMedListModel.UseMedListRp) = it.DATA
}
