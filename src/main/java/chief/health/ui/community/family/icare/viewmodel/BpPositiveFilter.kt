/*
 * Drops blood pressure records whose systolic value is missing or not above zero, returning a new
 * list and leaving the input unchanged.
 */
package chief.health.ui.community.family.icare.viewmodel

import chief.health.ui.record.bp.data.BloodPressureDataRp
import io.reactivex.rxjava3.functions.Function

/**
 * 只留下收縮壓有值且大於 0 的血壓紀錄。
 */
object BpPositiveFilter : Function<List<BloodPressureDataRp>, List<BloodPressureDataRp>> {

    override fun apply(it: List<BloodPressureDataRp>): List<BloodPressureDataRp> {
        return it.filter { s -> s.sbp != null && s.sbp!!.toFloat() > 0f }
    }
}
