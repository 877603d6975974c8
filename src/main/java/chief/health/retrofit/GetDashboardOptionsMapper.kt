/*
 * Reads the raw body as text and decodes it with Gson into the dashboard background model;
 * string() consumes the body, so it can be read only once.
 */
package chief.health.retrofit

import chief.health.ui.dashboard.uidashboard.data.DashboardBgRp

import com.google.gson.Gson

import io.reactivex.rxjava3.functions.Function

import okhttp3.ResponseBody

object GetDashboardOptionsMapper : Function<ResponseBody, DashboardBgRp> {
    override fun apply(responseBody : ResponseBody): DashboardBgRp {
        val response: String = responseBody.string()
        return Gson().fromJson(response, DashboardBgRp::class.java)
    }


}
