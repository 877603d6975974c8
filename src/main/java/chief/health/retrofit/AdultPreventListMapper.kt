/*
 * Unwraps the list response by returning its DATA list, so subscribers receive the items directly
 * rather than the wrapper object.
 */
package chief.health.retrofit

import chief.health.ui.analyze.feature.healthpassbook.viewmodel.AdultPreventListModel

import io.reactivex.rxjava3.functions.Function

internal object AdultPreventListMapper : Function<AdultPreventListModel.AdultPreventListRp, List<AdultPreventListModel.AdultPreventListRp.Data>> {
    override fun apply(it: AdultPreventListModel.AdultPreventListRp): List<AdultPreventListModel.AdultPreventListRp.Data> {
        return it.DATA
    }

}
