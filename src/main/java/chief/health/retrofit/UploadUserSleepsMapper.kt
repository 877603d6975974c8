/*
 * Maps any reply to a sleep upload to true.
 */
package chief.health.retrofit

import io.reactivex.rxjava3.functions.Function

internal object UploadUserSleepsMapper : Function<Map<String, Any>, Boolean> {
    override fun apply(it: Map<String, Any>) = true
}
