/*
 * Reads the patient mappings from the reply's Data entry.
 */
package chief.health.retrofit

import chief.health.ui.member.healthauthdata.data.PatientMappingRp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.functions.Function

internal object PatientMappingMapper : Function<Map<String, Any>, List<PatientMappingRp>> {
    /**
     * Converts the untyped Data value into PatientMappingRp items by writing it back to JSON and
     * parsing it with a TypeToken, since a plain cast would leave maps inside the list.
     */
    override fun apply(it: Map<String, Any>): List<PatientMappingRp> =
        Gson().let { gson -> gson.fromJson(gson.toJson(it["Data"]), object : TypeToken<List<PatientMappingRp>>() {}.type) }
}
