/*
 * Returns true only on status 200; otherwise parses the error body as a map and throws a Throwable
 * with its "Debug" value, which may be null.
 */
package chief.health.retrofit

import com.google.gson.Gson
import io.reactivex.rxjava3.functions.Function
import retrofit2.Response

internal object UnbindHamiAccountMapper: Function<Response<Map<String, Any>>, Boolean> {
    override fun apply(response: Response<Map<String, Any>>) = if (response.code() == 200) {
        true
    } else {
        val type = UnbindHamiAccountErrorType().type
        val gson = Gson()
        val m = gson.fromJson<Any>(response.errorBody()!!.string(), type) as Map<*, *>
        throw Throwable(m["Debug"] as String?)
    }
}
