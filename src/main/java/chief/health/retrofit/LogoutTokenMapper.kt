/*
 * Turns every logout response into true, without reading its status code or body.
 */
package chief.health.retrofit

import io.reactivex.rxjava3.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response

internal object LogoutTokenMapper: Function<Response<ResponseBody>, Boolean> {
    override fun apply(it: Response<ResponseBody>) = true
}
