/*
 * Turns a Retrofit response into true on HTTP 200; otherwise it reads the error body's message and
 * throws it, failing the stream.
 */
package chief.health.retrofit

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.rxjava3.functions.Function

import retrofit2.Response

internal object BindPhoneMapper : Function<Response<Map<String, Any>>, Boolean> {
    override fun apply(it: Response<Map<String, Any>>): Boolean {
        return if (it.code() == 200) {
            true
        } else {
            // The error body is a JSON object whose "Debug" field holds the message
            val t = object : TypeToken<Map<String, String>>() {}.getType()
            val g = Gson()
            val map = g.fromJson(it.errorBody()!!.string(), t) as Map<*, *>
            // If the Debug key is absent, the thrown Throwable carries a null message.
            throw Throwable(map["Debug"] as String?)
        }
    }

}
