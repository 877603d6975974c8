/*
 * Maps any Retrofit response to true, so error statuses also emit true.
 */
package chief.health.retrofit

import io.reactivex.rxjava3.functions.Function
import retrofit2.Response

internal object AddUsageRecordMapper : Function<Response<Map<String, Any>>, Boolean> {
    override fun apply(it: Response<Map<String, Any>>): Boolean {
        return true
    }

}
