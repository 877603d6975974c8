/*
 * Turns the order status update reply into true on a 2xx status; otherwise throws the error body's "Debug" message.
 */
package chief.health.retrofit

import com.google.gson.Gson
import io.reactivex.rxjava3.functions.Function
import retrofit2.Response

internal object UpdateOrderStatusMapper : Function<Response<Map<String, String>>, Boolean> {
    override fun apply(it: Response<Map<String, String>>): Boolean {
        if (it.isSuccessful) return true
        val map = Gson().fromJson(it.errorBody()!!.string(), Map::class.java)
        throw Throwable(map["Debug"] as String?)
    }
}
