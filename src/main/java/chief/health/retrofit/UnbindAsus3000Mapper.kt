/*
 * Reports an unbind response as true on status 200; any other status throws a Throwable holding
 * the error body's "Msg" text.
 */
package chief.health.retrofit

import com.google.gson.Gson
import io.reactivex.rxjava3.functions.Function
import retrofit2.Response

internal object UnbindAsus3000Mapper: Function<Response<Map<String, Any>>, Boolean> {
    override fun apply(it: Response<Map<String, Any>>) = if (it.code() == 200) {
        true
    } else {
        val t = UnbindAsus3000ErrorType().type
        val m = Gson().fromJson<Any>(it.errorBody()!!.string(), t) as Map<*, *>
        throw Throwable(m["Msg"] as String?)
    }
}
