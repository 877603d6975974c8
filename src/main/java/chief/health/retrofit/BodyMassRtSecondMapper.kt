/*
 * Unwraps the list of real-time BMI records from the response map's Data entry, throwing when that
 * entry is missing or null.
 */
package chief.health.retrofit

import chief.health.ui.record.bmi.data.BodyMassDataRp

import io.reactivex.rxjava3.functions.Function

// 获取实时 Bmi 记录
internal object BodyMassRtSecondMapper : Function< Map<String, List<BodyMassDataRp>>, List<BodyMassDataRp> > {

    override fun apply(it: Map<String, List<BodyMassDataRp>>): List<BodyMassDataRp> = it["Data"]!!

}
