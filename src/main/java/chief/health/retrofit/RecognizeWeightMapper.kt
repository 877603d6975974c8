/*
 * Converts a weight recognition response into its "Data" map of strings on status 200, and
 * otherwise throws a Throwable whose message is read from the JSON error body. Every status other
 * than 200 and 402 takes the last branch.
 */
package chief.health.retrofit

import com.google.gson.Gson
import io.reactivex.rxjava3.functions.Function
import retrofit2.Response

internal object RecognizeWeightMapper: Function<Response<Map<String, Any>>, Map<String, String>> {
    // A 402 error body carries its text under "message", other errors under "Msg"
    override fun apply(response: Response<Map<String, Any>>) = if (response.code() == 200) {
        @Suppress("UNCHECKED_CAST")
        response.body()!!["Data"] as Map<String, String>
    } else if (response.code() == 402) {
        val type = RecognizeWeightMessageType().type
        val gson = Gson()
        // string() consumes the error body, so it is read once here; a null error body fails at
        // !!.
        val m = gson.fromJson<Any>(response.errorBody()!!.string(), type) as Map<*, *>
        throw Throwable(m["message"] as String?)
    } else {
        val type = RecognizeWeightMsgType().type
        val gson = Gson()
        val m = gson.fromJson<Any>(response.errorBody()!!.string(), type) as Map<*, *>
        throw Throwable(m["Msg"] as String?)
    }
}
