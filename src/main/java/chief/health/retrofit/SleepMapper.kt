/*
 * Unwraps the sleep records of a 2xx reply's Data entry; otherwise throws the error body's "Debug" message.
 */
package chief.health.retrofit

import chief.health.ui.record.sport.data.SleepRp
import com.google.gson.Gson
import io.reactivex.rxjava3.functions.Function
import retrofit2.Response

internal object SleepMapper : Function<Response<Map<String, List<SleepRp>>>, List<SleepRp>> {
    override fun apply(it: Response<Map<String, List<SleepRp>>>): List<SleepRp> {
        if (it.isSuccessful) return it.body()!!["Data"]!!
        val map = Gson().fromJson(it.errorBody()!!.string(), Map::class.java)
        throw Throwable(map["Debug"] as String?)
    }
}
