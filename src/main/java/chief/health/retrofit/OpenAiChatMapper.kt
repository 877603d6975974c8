/*
 * Returns the reply's "Content" text; a missing key throws NullPointerException.
 */
package chief.health.retrofit

import io.reactivex.rxjava3.functions.Function

internal object OpenAiChatMapper: Function<Map<String, String>, String> {
    override fun apply(it: Map<String, String>) = it["Content"]!!
}
