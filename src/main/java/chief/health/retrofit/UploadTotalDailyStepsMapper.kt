/*
 * Maps any reply to a daily step upload to true.
 */
package chief.health.retrofit

import io.reactivex.rxjava3.functions.Function

internal object UploadTotalDailyStepsMapper : Function<Map<String, Any>, Boolean> {
    override fun apply(it: Map<String, Any>) = true
}
