/*
 * Turns a Retrofit list response into its first report, raising Rx errors for the failure cases.
 */
package chief.health.retrofit

import chief.health.ui.dashboard.digimed.data.DigimedReportRp

import io.reactivex.rxjava3.functions.Function

import retrofit2.Response

object DigimedReportWithPrevNextMapper :
    Function<Response<List<DigimedReportRp>>, DigimedReportRp> {
    override fun apply(it: Response<List<DigimedReportRp>>): DigimedReportRp {
        // Non-2xx codes throw with the status in the message, for example response.code=404; a
        // successful but empty list also throws.
        return if (it.isSuccessful) {
            val body = it.body()!!
            if (body.size > 0) {
                body[0]
            } else {
                throw Throwable(
                    ""
                )
            }
        } else {
            throw Throwable(
                "response.code=${it.code()}"
            )
        }
    }
}
