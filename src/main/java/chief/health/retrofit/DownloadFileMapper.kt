/*
 * Hands back the raw response body for the caller to stream; a null body throws
 * NullPointerException.
 */
package chief.health.retrofit

import io.reactivex.rxjava3.functions.Function

import okhttp3.ResponseBody

import retrofit2.Response

object DownloadFileMapper : Function<Response<ResponseBody>, ResponseBody> {
    override fun apply(it: Response<ResponseBody>): ResponseBody {
        return it.body()!!
    }
}
