/*
 * Emits true only for HTTP 200; any other code parses the JSON error body and throws its Msg value
 * as the Rx error.
 */
package chief.health.retrofit

import com.google.gson.Gson

import io.reactivex.rxjava3.functions.Function

import java.lang.reflect.Type

import retrofit2.Response

object GetAsusInfo3000Mapper : Function<Response<Map<String, Any>>, Boolean> {
    override fun apply(it: Response<Map<String, Any>>): Boolean {
        if (it.code() == 200) {
            return true
        } else {
            val type: Type = GetAsusInfo3000ListType().type
            val errormsg : Map<String, String?> =
                Gson().fromJson(it.errorBody()!!.string(), type)

            // A missing Msg key gives a Throwable with a null message.
            throw Throwable(errormsg["Msg"])


        }
    }
}
