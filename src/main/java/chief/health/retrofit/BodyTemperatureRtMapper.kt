/*
 * Unwraps the list of real-time body-temperature records from the response map's Data entry,
 * throwing when that entry is missing or null.
 */
package chief.health.retrofit

import chief.health.ui.record.tempurature.data.TempuratureDataRp

import io.reactivex.rxjava3.functions.Function

// 获取实时体温
internal object BodyTemperatureRtMapper : Function< Map<String, List<TempuratureDataRp>>, List<TempuratureDataRp> > {

    override fun apply(it: Map<String, List<TempuratureDataRp>>): List<TempuratureDataRp> = it["Data"]!!

}
