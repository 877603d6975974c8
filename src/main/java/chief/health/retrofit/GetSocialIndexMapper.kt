/*
 * Unwraps the Data entry of the response map; a missing or null Data entry throws
 * NullPointerException.
 */
package chief.health.retrofit

import chief.health.ui.community.social.data.SocialIndexRp

import io.reactivex.rxjava3.functions.Function

object GetSocialIndexMapper : Function<Map<String, SocialIndexRp>, SocialIndexRp> {
    override fun apply(it: Map<String, SocialIndexRp>): SocialIndexRp {
        return it["Data"]!!
    }
}
