/*
 * Turns a Retrofit response into true on HTTP 200; otherwise it reads the error body's message and
 * throws it, failing the stream.
 */
package chief.health.retrofit

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.rxjava3.functions.Function

import retrofit2.Response

internal object BindAsus3000Mapper : Function<Response<Map<String, Any>>, Boolean> {
    override fun apply(it: Response<Map<String, Any>>): Boolean {
        // Only exactly 200 counts as success, so a 201 or 204 goes to the error branch.
        return if (it.code() == 200) true
        else {
            // The error body is a JSON object whose "Msg" field holds the message
            val t = object : TypeToken<Map<String, String>>() {}.getType()
            val g = Gson()
            val map = g.fromJson(it.errorBody()!!.string(), t) as Map<*, *>
            throw Throwable(map["Msg"] as String?)
        }
    }

}
