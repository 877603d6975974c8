/*
 * Reduces chart items to display strings for the extreme readings. Only items with one subject
 * code update a running largest transformMax and smallest transformMin, each kept with its hour
 * text, and both values are then formatted to one decimal. The returned order is max value, max
 * time, min value, min time, which the combiners read by index.
 */
package chief.health.ui.community.family.icare.viewmodel

import chief.health.manager.DateTimeManager
import chief.health.ui.common.data.ChartItem_S
import io.reactivex.rxjava3.functions.Function

object TemperatureStatsMapper: Function<List<ChartItem_S>,Array<String>> {
    override fun apply(sdatas: List<ChartItem_S>): Array<String> {
        var maxValue=0.0
        var minValue =0.0
        var maxTime ="-"
        var minTime ="-"
        val size=sdatas.size
        for(index in 0 until size){
            val chartItem=sdatas.get(index)
            if(chartItem.subjectCode==1010210){//体温的限制
                if(chartItem.transformMax>maxValue){
                    maxValue = chartItem.transformMax
                    maxTime = chartItem.transformHour.split("\\.")[0]
                }
                // Zero means no minimum yet, so the first matching item seeds it; after that only
                // a smaller transformMin replaces it.
                if(minValue==0.00){
                    minValue = chartItem.transformMin
                    minTime = chartItem.transformHour.split("\\.")[0]
                }else{
                    if(chartItem.transformMin<minValue){
                        minValue = chartItem.transformMin
                        minTime = chartItem.transformHour.split("\\.")[0]
                    }
                }
            }
        }

        var minValueText = "-"
        var maxValueText ="-"
        // Zero also means not found: with no matching item, both the value and the time stay "-"
        // and utcToLocal is skipped.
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
