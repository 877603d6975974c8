/*
 * Unwraps the list of families from the response's Data entry, throwing when that entry is missing
 * or null.
 */
package chief.health.retrofit

import chief.health.ui.community.family.carei.data.FamilyRp

import io.reactivex.rxjava3.functions.Function

// 获取家族列表
internal object FamilyListMapper : Function< Map<String, List<FamilyRp>>, List<FamilyRp> > {

    override fun apply(it: Map<String, List<FamilyRp>>): List<FamilyRp> = it["Data"]!!

}
