/*
 * Unwraps the families the member has joined from the reply's Data entry.
 */
package chief.health.retrofit

import chief.health.ui.community.family.carei.data.FamilyRp
import io.reactivex.rxjava3.functions.Function

internal object JoinedFamilyListMapper : Function<Map<String, List<FamilyRp>>, List<FamilyRp>> {
    override fun apply(it: Map<String, List<FamilyRp>>): List<FamilyRp> = it["Data"]!!
}
