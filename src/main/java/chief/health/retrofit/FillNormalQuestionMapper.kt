/*
 * Maps any submission response to true without reading the returned map.
 */
package chief.health.retrofit

import io.reactivex.rxjava3.functions.Function

object FillNormalQuestionMapper : Function<Map<String, Any>, Boolean> {
    override fun apply(it: Map<String, Any>): Boolean {
        return true
    }

}
