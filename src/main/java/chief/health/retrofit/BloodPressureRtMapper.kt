/*
 * Unwraps the list of real-time blood-pressure records from the response map's Data entry,
 * throwing when that entry is missing or null.
 */
package chief.health.retrofit

import chief.health.ui.record.bp.data.BloodPressureDataRp

import io.reactivex.rxjava3.functions.Function

// 获取实时血压
internal object BloodPressureRtMapper : Function< Map<String, List<BloodPressureDataRp>>, List<BloodPressureDataRp> > {

    override fun apply(it: Map<String, List<BloodPressureDataRp>>): List<BloodPressureDataRp> = it["Data"]!!

}
