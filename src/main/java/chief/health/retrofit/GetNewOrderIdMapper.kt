/*
 * Returns the OrderNo string from the response map; a missing OrderNo throws NullPointerException.
 */
package chief.health.retrofit

import io.reactivex.rxjava3.functions.Function

object GetNewOrderIdMapper : Function<Map<String, String>, String> {
    override fun apply(response: Map<String, String>): String {
        return response["OrderNo"]!!
    }
}
