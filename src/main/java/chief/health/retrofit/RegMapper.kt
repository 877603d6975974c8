/*
 * Maps a registration response to true for any 2xx status; otherwise parses the error body and
 * throws a Throwable carrying its "Debug" text, which is null when that key is absent.
 */
package chief.health.retrofit

import com.google.gson.Gson
import io.reactivex.rxjava3.functions.Function
import retrofit2.Response

internal object RegMapper: Function<Response<Map<String, Any>>, Boolean> {
    override fun apply(it: Response<Map<String, Any>>) = if (it.isSuccessful) {
        true
    } else {
        val type = RegErrorType().type
        val gson = Gson()
        val m = gson.fromJson<Any>(it.errorBody()!!.string(), type) as Map<*, *>
        throw Throwable(m["Debug"] as String?)
    }
}
