/*
 * Treats any reply map as success, always emitting true regardless of content.
 */
package chief.health.retrofit

import io.reactivex.rxjava3.functions.Function

internal object RemoveFamilyMemberMapper: Function<Map<String, Any>, Boolean> {
    override fun apply(it: Map<String, Any>) = true
}
