/*
 * Extracts the "message" string from a Retrofit response. On success it is returned. On failure
 * the error body's message is thrown: alone for 400, with the status code appended otherwise.
 */
package chief.health.retrofit

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.rxjava3.functions.Function

import retrofit2.Response

internal object ChtEmailSignMapper : Function<Response<Map<String, Any>>, String> {
    override fun apply(response: Response<Map<String, Any>>): String {
        val type = object : TypeToken<Map<String, Any>>() {}.type
        return if (response.isSuccessful) {
            // The body is asserted non-null, and a missing or non-string message makes the cast
            // throw.
            val b = response.body()!!
            b["message"] as String
        }
        else if (response.code() == 400) {
            val g = Gson()
            val map = g.fromJson<Map<String, String>>(response.errorBody()!!.string(), type)
            throw Throwable(map["message"] as String?)
        } else {
            // Other failures append the HTTP status code to the message
            val g = Gson()
            val map = g.fromJson<Map<String, String>>(response.errorBody()!!.string(), type)
            // For example, a 500 whose message is "fail" throws "fail 500", and a missing message
            // gives "null 500".
            throw Throwable("${map["message"]} ${response.code()}")
        }
    }

}
