/*
 * Reads the IsMobileBound flag from the response map and returns it.
 */
package chief.health.retrofit

import io.reactivex.rxjava3.functions.Function

internal object CheckMobileBoundMapper : Function<Map<String, Any>, Boolean> {
    override fun apply(it: Map<String, Any>): Boolean {
        // A missing key or a non-Boolean value makes this cast throw.
        return it["IsMobileBound"] as Boolean
    }

}
