/*
 * Turns a Retrofit response into its desc text: 200 returns the body's desc field, 400 throws the
 * desc parsed from the JSON error body, and other codes throw with the code and the raw error
 * body.
 */
package chief.health.retrofit

import com.google.gson.Gson

import io.reactivex.rxjava3.functions.Function

import java.lang.reflect.Type

import retrofit2.Response

object GenerateAiHeadMapper : Function<Response<Map<String, Any>>, String> {
    override fun apply(response: Response<Map<String, Any>>): String {
        if (response.code() == 200) {
            return response.body()!!["desc"] as String
        } else if (response.code() == 400) {
            // The error body can be read only once, so it is parsed directly rather than stored
            // first.
            val type: Type = GenerateAiHeadListType().type
            val m : Map<String, String?> =
                Gson().fromJson(response.errorBody()!!.string(), type)


            val s = m["desc"]

            throw Throwable(s)


        } else {
            throw Throwable("response.code=${response.code()} ${response.errorBody()!!.string()}")
        }
    }
}
