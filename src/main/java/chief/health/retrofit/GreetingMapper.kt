/*
 * Reads the greeting text from the Greeting key of the response's nested Data map; either cast
 * fails if a value is absent.
 */
package chief.health.retrofit

import io.reactivex.rxjava3.functions.Function

// 问候语
internal object GreetingMapper : Function< Map<String, Any>, String> {

    override fun apply(it: Map<String, Any>): String {

        val data = it["Data"] as Map<String, String>

        return data["Greeting"] as String

    }

}
