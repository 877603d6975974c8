/*
 * Maps any parsed response map to true without reading its entries.
 */
package chief.health.retrofit

import io.reactivex.rxjava3.functions.Function

internal object ChangeHamiPassStatusMapper : Function<Map<String, String>, Boolean> {
    override fun apply(it: Map<String, String>): Boolean {
        return true
    }

}
