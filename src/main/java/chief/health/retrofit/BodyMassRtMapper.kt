/*
 * Unwraps the list of real-time BMI records from the response's Data entry by a cast, which fails
 * when that entry is missing or null.
 */
package chief.health.retrofit

import chief.health.ui.record.bmi.data.BodyMassDataRp

import io.reactivex.rxjava3.functions.Function

// 获取实时 Bmi 记录
internal object BodyMassRtMapper : Function< Map<String, List<BodyMassDataRp>>, List<BodyMassDataRp> > {

    override fun apply(it: Map<String, List<BodyMassDataRp>>): List<BodyMassDataRp> = it["Data"] as List<BodyMassDataRp>

}
