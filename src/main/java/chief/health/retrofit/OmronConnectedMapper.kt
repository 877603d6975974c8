/*
 * True when the Omron info request succeeds with Data (the account is linked).
 */
package chief.health.retrofit

import io.reactivex.rxjava3.functions.Function
import retrofit2.Response

internal object OmronConnectedMapper : Function<Response<Map<String, Any>>, Boolean> {
    override fun apply(it: Response<Map<String, Any>>) = it.isSuccessful && it.body()?.get("Data") != null
}
