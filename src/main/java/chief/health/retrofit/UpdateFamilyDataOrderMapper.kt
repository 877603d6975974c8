/*
 * Maps any reply to saving the family card order to true.
 */
package chief.health.retrofit

import io.reactivex.rxjava3.functions.Function

internal object UpdateFamilyDataOrderMapper : Function<Map<String, Any>, Boolean> {
    override fun apply(it: Map<String, Any>) = true
}
