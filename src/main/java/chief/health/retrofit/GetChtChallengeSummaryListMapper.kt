/*
 * Unwraps the Data entry of the response map; a missing or null Data entry throws
 * NullPointerException.
 */
package chief.health.retrofit

import chief.health.ui.community.social.data.ChtChallengeSummaryListRp

import io.reactivex.rxjava3.functions.Function

object GetChtChallengeSummaryListMapper : Function<
        Map<String, ChtChallengeSummaryListRp>,
        ChtChallengeSummaryListRp
        > {
    override fun apply(it: Map<String, ChtChallengeSummaryListRp>): ChtChallengeSummaryListRp {
        return it["Data"]!!
    }
}
