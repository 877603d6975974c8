/*
 * Turns weight records into the value and time to show. Every record's dateTime is rewritten in
 * place from UTC ISO text to local time, and then the first record supplies both strings.
 */
package chief.health.ui.community.family.icare.viewmodel

import chief.health.manager.DateTimeManager
import chief.health.ui.record.bmi.data.BodyMassDataRp
import io.reactivex.rxjava3.functions.Function

object WeightLatestMapper: Function<List<BodyMassDataRp>, Pair<String,String>> {
    override fun apply(datas: List<BodyMassDataRp>): Pair<String,String> {
        val size=datas.size
        for(index in 0 until size ){
            // A null dateTime throws here via !!; the output pattern ends with a space, which
            // stays in the returned time.
            val dateTimeValue: String =DateTimeManager.utcToLocal(
                datas[index].dateTime!!,
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                "yyyy-MM-dd HH:mm:ss "
            )
            datas[index].dateTime = dateTimeValue
        }
        var measurementValue:String
        var dateTime:String
        // An empty list yields "-" for both the value and the time.
        if(datas.size>0){//测量数据
            measurementValue = String.format("%.1f", datas[0].bodyWeight)
            dateTime = datas[0].dateTime!!
        }else{
            measurementValue = "-"
            dateTime ="-"
        }
        return Pair(measurementValue,dateTime)
    }
}
