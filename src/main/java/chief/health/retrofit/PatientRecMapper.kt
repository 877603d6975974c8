/*
 * Reads the patient's records from the reply's Data entry.
 */
package chief.health.retrofit

import chief.health.ui.member.healthauthdata.data.PatientRecRp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.functions.Function

internal object PatientRecMapper : Function<Map<String, Any>, List<PatientRecRp>> {
    /**
     * Same JSON round trip as the other patient mappers, here with PatientRecRp as the element
     * type; each call creates a fresh Gson, so the object holds no state.
     */
    override fun apply(it: Map<String, Any>): List<PatientRecRp> =
        Gson().let { gson -> gson.fromJson(gson.toJson(it["Data"]), object : TypeToken<List<PatientRecRp>>() {}.type) }
}
