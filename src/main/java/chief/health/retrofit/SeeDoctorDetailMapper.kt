/*
 * Picks the first entry of a see-doctor detail reply's DATA; an empty DATA makes apply throw.
 */
package chief.health.retrofit

import chief.health.ui.analyze.feature.healthpassbook.viewmodel.SeeDoctorDetailModel
import io.reactivex.rxjava3.functions.Function

internal object SeeDoctorDetailMapper: Function<SeeDoctorDetailModel.SeeDoctorDetailRp, SeeDoctorDetailModel.SeeDoctorDetailRp.Data> {
    override fun apply(it: SeeDoctorDetailModel.SeeDoctorDetailRp) = it.DATA[0]
}
