/*
 * Reads the Text string from the nested Data map; missing Data or a missing or non-string Text
 * throws.
 */
package chief.health.retrofit

import io.reactivex.rxjava3.functions.Function

object GetSocialInviteTextMapper : Function<Map<String, Any>, String> {
    override fun apply(it: Map<String, Any>): String {
        return (it["Data"] as Map<String, String>)["Text"] as String
    }
}
