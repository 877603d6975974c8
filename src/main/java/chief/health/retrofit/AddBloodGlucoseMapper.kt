/*
 * Maps any parsed response map to true without reading its entries.
 */
package chief.health.retrofit

import io.reactivex.rxjava3.functions.Function

internal object AddBloodGlucoseMapper : Function<Map<String, Any>, Boolean> {
    override fun apply(it: Map<String, Any>): Boolean {
        return true
    }

}
