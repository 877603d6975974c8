/*
 * Returns the trade list under Data; a missing or null Data entry throws NullPointerException.
 */
package chief.health.retrofit

import chief.health.ui.member.trade.data.TradeRp

import io.reactivex.rxjava3.functions.Function

object GetTransHistoryMapper :
    Function<Map<String, List<TradeRp>>, List<TradeRp>> {
    override fun apply(it: Map<String, List<TradeRp>>): List<TradeRp> {
        return it["Data"]!!
    }
}
