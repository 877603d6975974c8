/*
 * Unwraps a see-doctor list reply to its DATA rows, so subscribers receive the rows without the
 * reply wrapper.
 */
package chief.health.retrofit

import chief.health.ui.analyze.feature.healthpassbook.viewmodel.SeeDoctorListModel
import io.reactivex.rxjava3.functions.Function

internal object SeeDoctorListMapper: Function<SeeDoctorListModel.SeeDoctorListRp, List<SeeDoctorListModel.SeeDoctorListRp.Data>> {
    override fun apply(it: SeeDoctorListModel.SeeDoctorListRp) = it.DATA
}
