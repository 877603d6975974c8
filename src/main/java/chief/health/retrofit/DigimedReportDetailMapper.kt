/*
 * Unwraps a Retrofit response into its report list; a null body, as on error responses, throws
 * NullPointerException.
 */
package chief.health.retrofit

import chief.health.ui.dashboard.digimed.data.DigimedReportRp

import io.reactivex.rxjava3.functions.Function

import retrofit2.Response

object DigimedReportDetailMapper : Function<Response<List<DigimedReportRp>>, List<DigimedReportRp>> {
    override fun apply(it: Response<List<DigimedReportRp>>): List<DigimedReportRp> {
        return it.body()!!
    }
}
