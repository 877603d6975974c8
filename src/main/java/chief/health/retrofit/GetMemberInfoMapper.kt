/*
 * Returns the first member in the Data list; missing Data or an empty list throws.
 */
package chief.health.retrofit

import chief.health.ui.auth.data.MemberRp

import io.reactivex.rxjava3.functions.Function

object GetMemberInfoMapper : Function<
        Map<String, List<MemberRp>>,
        MemberRp
        > {
    override fun apply(it: Map<String, List<MemberRp>>): MemberRp {
        return it["Data"]!![0]
    }
}
