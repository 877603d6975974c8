/*
 * Unwraps the rapid-test mission info from the reply's Data entry.
 */
package chief.health.retrofit

import chief.health.ui.rapid.data.RapidMissionInfoRp
import io.reactivex.rxjava3.functions.Function

internal object RapidTestMissionInfoMapper : Function<Map<String, RapidMissionInfoRp>, RapidMissionInfoRp> {
    override fun apply(it: Map<String, RapidMissionInfoRp>): RapidMissionInfoRp = it["Data"]!!
}
