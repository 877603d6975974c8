/*
 * Maps the OTP check reply to true; a wrong code fails the call with an HTTP error before this runs.
 */
package chief.health.retrofit

import io.reactivex.rxjava3.functions.Function

internal object VerifyOtpMapper : Function<Map<String, Any>, Boolean> {
    override fun apply(it: Map<String, Any>) = true
}
