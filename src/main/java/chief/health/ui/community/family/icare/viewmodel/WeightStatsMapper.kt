/*
 * Picks the extreme weight readings from chart items that have one subject code. It tracks the
 * largest transformMax and the smallest transformMin, each with its hour text, and returns them as
 * text in the order max value, max time, min value, min time, formatted to one decimal.
 */
package chief.health.ui.community.family.icare.viewmodel

import chief.health.manager.DateTimeManager
import chief.health.ui.common.data.ChartItem_S
import io.reactivex.rxjava3.functions.Function

object WeightStatsMapper : Function<List<ChartItem_S>,Array<String>> {
    override fun apply(sdatas: List<ChartItem_S>): Array<String> {
        var maxValue=0.0
        var minValue =0.0
        var maxTime ="-"
        var minTime ="-"
        val size=sdatas.size
        for(index in 0 until size){
            val chartItem=sdatas.get(index)
            if(chartItem.subjectCode==1010190){
                if(chartItem.transformMax>maxValue){
                    maxValue = chartItem.transformMax
                    maxTime = chartItem.transformHour.split(".")[0]
                }
                // While minValue is zero, the first matching item seeds it; later items only
                // replace it when smaller, e.g. mins 61.4 then 60.9 keep 60.9.
                if(minValue==0.00){
                    minValue = chartItem.transformMin
                    minTime = chartItem.transformHour.split(".")[0]
                }else{
                    if(chartItem.transformMin<minValue){
                        minValue = chartItem.transformMin
                        minTime = chartItem.transformHour.split(".")[0]
                    }
                }
            }
        }

        var minValueText = "-"
        var maxValueText ="-"
        // If nothing matched, maxValue is still zero, so "-" is kept and no time conversion runs.
        if(maxValue!=0.0){//已找到数据
            maxValueText = String.format("%.1f", maxValue)
            maxTime = DateTimeManager.utcToLocal(maxTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss")
        }
        if(minValue !=0.0){//已找到数据
            minValueText = String.format("%.1f", minValue)
            minTime = DateTimeManager.utcToLocal(minTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss")
        }
        return arrayOf(maxValueText, maxTime, minValueText, minTime)
    }
}
