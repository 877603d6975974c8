/*
 * Turns the preference update reply into true on a 2xx status; otherwise throws the error body's "Debug" message.
 */
package chief.health.retrofit

import com.google.gson.Gson
import io.reactivex.rxjava3.functions.Function
import retrofit2.Response

internal object UpdatePreferencesMapper : Function<Response<Map<String, Any>>, Boolean> {
    override fun apply(it: Response<Map<String, Any>>): Boolean {
        if (it.isSuccessful) return true
        val map = Gson().fromJson(it.errorBody()!!.string(), Map::class.java)
        throw Throwable(map["Debug"] as String?)
    }
}
