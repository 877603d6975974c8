/*
 * Reads the patient list from the reply's Data entry.
 */
package chief.health.retrofit

import chief.health.ui.member.healthauthdata.data.PatientRp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.functions.Function

internal object PatientListMapper : Function<Map<String, Any>, List<PatientRp>> {
    /**
     * Gson writes the Data entry, already parsed into plain maps and lists, back to JSON and reads
     * it again typed as PatientRp items; the TypeToken keeps the list's element type.
     */
    override fun apply(it: Map<String, Any>): List<PatientRp> =
        Gson().let { gson -> gson.fromJson(gson.toJson(it["Data"]), object : TypeToken<List<PatientRp>>() {}.type) }
}
