/*
 * Returns the Content of the first promo in Data; missing, non-list or empty Data reaches the
 * final !! and throws.
 */
package chief.health.retrofit

import io.reactivex.rxjava3.functions.Function

object GetapppromosMapper : Function<Map<String, Any>, String> {
    override fun apply(response: Map<String, Any>): String {
        return ((response["Data"] as? List<Map<String, Any>> ?: listOf()).firstOrNull()?.get("Content") as String?)!!
    }
}
