/*
 * Unwraps the list of real-time blood-sugar records from the response's Data entry, throwing when
 * that entry is missing or null.
 */
package chief.health.retrofit

import chief.health.ui.record.bs.data.BloodSugarDataRp

import io.reactivex.rxjava3.functions.Function

// 获取实时血糖
internal object BloodGlucoseRtMapper : Function< Map<String, List<BloodSugarDataRp>>, List<BloodSugarDataRp> > {

    override fun apply(it: Map<String, List<BloodSugarDataRp>>): List<BloodSugarDataRp> = it["Data"]!!

}
