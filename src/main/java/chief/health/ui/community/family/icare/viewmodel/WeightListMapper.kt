/*
 * Passes on the first inner chart list and drops the rest; with no inner lists it returns an empty
 * list.
 */
package chief.health.ui.community.family.icare.viewmodel

import chief.health.ui.common.data.ChartData

object WeightListMapper :io.reactivex.rxjava3.functions.Function<List<List<ChartData>>, List<ChartData>> {
    override fun apply(datas: List<List<ChartData>>): List<ChartData> {
        return if(datas.size>0){
            datas[0]
        }else{
            ArrayList()
        }
    }
}
