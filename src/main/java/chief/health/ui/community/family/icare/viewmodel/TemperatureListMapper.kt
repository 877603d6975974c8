/*
 * Keeps only the first inner chart list and ignores the others; an empty outer list yields a new
 * empty ArrayList.
 */
package chief.health.ui.community.family.icare.viewmodel

import chief.health.ui.common.data.ChartData
import io.reactivex.rxjava3.functions.Function

object TemperatureListMapper : Function<List<List<ChartData>>, List<ChartData>> {
    override fun apply(datas: List<List<ChartData>>): List<ChartData> {
        return if(datas.size>0){
            datas[0]
        }else{
            ArrayList()
        }
    }
}
