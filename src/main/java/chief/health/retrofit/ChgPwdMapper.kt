/*
 * Returns true for any 2xx response; otherwise it parses the error body and throws its message,
 * failing the stream.
 */
package chief.health.retrofit

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.rxjava3.functions.Function

import retrofit2.Response

internal object ChgPwdMapper : Function<Response<Map<String, Any>>, Boolean> {
    override fun apply(it: Response<Map<String, Any>>): Boolean {
        // isSuccessful accepts the whole 200–299 range, not only 200.
        if (it.isSuccessful) {
            return true
        } else {
            // The error body is a JSON object whose "Debug" field holds the message
            val t = object : TypeToken<Map<String, String>>() {}.type
            val g = Gson()
            // A null error body makes the !! throw a NullPointerException before any message is
            // read.
            val map = g.fromJson<Map<String, String>>(it.errorBody()!!.string(), t)
            throw Throwable(map["Debug"] as String?)
        }
    }

}
