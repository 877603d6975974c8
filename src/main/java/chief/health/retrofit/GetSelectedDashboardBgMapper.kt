/*
 * Returns the image_url entry cast to String; a missing key or a non-string value throws.
 */
package chief.health.retrofit

import io.reactivex.rxjava3.functions.Function

object GetSelectedDashboardBgMapper : Function<Map<String, Any>, String> {
    override fun apply(response: Map<String, Any>): String {
        return response["image_url"]!! as String
    }
}
