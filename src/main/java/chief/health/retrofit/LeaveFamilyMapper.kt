/*
 * Maps any reply to leaving a family to true.
 */
package chief.health.retrofit

import io.reactivex.rxjava3.functions.Function

internal object LeaveFamilyMapper : Function<Map<String, Any>, Boolean> {
    override fun apply(it: Map<String, Any>) = true
}
