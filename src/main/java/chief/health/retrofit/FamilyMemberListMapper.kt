/*
 * Unwraps the list of all members of a family from the response map's Data entry, throwing when
 * that entry is missing or null.
 */
package chief.health.retrofit

import chief.health.ui.community.family.data.FamilyMemberRp

import io.reactivex.rxjava3.functions.Function

// 获得家族 下所有成员
internal object FamilyMemberListMapper : Function< Map<String, List<FamilyMemberRp>>, List<FamilyMemberRp> > {

    override fun apply(it: Map<String, List<FamilyMemberRp>>): List<FamilyMemberRp> = it["Data"]!!

}
