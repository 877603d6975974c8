/*
 * Returns the report body of a Retrofit response; a null body, as on error responses, throws
 * NullPointerException.
 */
package chief.health.retrofit

import chief.health.ui.dashboard.digimed.data.DigimedReportRp

import io.reactivex.rxjava3.functions.Function

import retrofit2.Response

object DigimedHealthByReportIdMapper : Function<Response<DigimedReportRp>, DigimedReportRp> {
    override fun apply(it: Response<DigimedReportRp>): DigimedReportRp {
        return it.body()!!
    }
}
