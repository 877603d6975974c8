/*
 * Unwraps a medication-detail reply to its first DATA row.
 */
package chief.health.retrofit

import chief.health.ui.analyze.feature.healthpassbook.viewmodel.UseMedDetailModel
import io.reactivex.rxjava3.functions.Function

internal object UseMedDetailMapper : Function<UseMedDetailModel.UseMedDetailRp, UseMedDetailModel.UseMedDetailRp.Data> {
    override fun apply(it: UseMedDetailModel.UseMedDetailRp) = it.DATA[0]
}
