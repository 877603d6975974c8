/*
 * Extracts the Data history record and mutates it in place before returning it.
 */
package chief.health.retrofit

import chief.health.ui.analyze.healthscore.data.HistoryRp

import io.reactivex.rxjava3.functions.Function

object GetHistoryMapper : Function<Map<String, HistoryRp>, HistoryRp> {
    override fun apply(it: Map<String, HistoryRp>): HistoryRp {
        val rp =  it["Data"]!!
        // A null LIST becomes an empty mutable list, so consumers never see null there.
        if (rp.LIST == null) {
            rp.LIST = mutableListOf()
        }
        return rp
    }
}
