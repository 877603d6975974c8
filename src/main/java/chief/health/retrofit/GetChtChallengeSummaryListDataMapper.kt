/*
 * Selects only the first entry of the challenge summary list; an empty list throws
 * IndexOutOfBoundsException, which surfaces as an Rx error.
 */
package chief.health.retrofit

import chief.health.ui.community.social.data.ChtChallengeSummaryListRp

import io.reactivex.rxjava3.functions.Function

object GetChtChallengeSummaryListDataMapper : Function<
        ChtChallengeSummaryListRp,
        ChtChallengeSummaryListRp.ChtChallengeSummaryListData
        > {
    override fun apply(it: ChtChallengeSummaryListRp): ChtChallengeSummaryListRp.ChtChallengeSummaryListData {
        return it.chtChallengeSummaryList[0]
    }
}
