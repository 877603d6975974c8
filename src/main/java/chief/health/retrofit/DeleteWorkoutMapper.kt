/*
 * Maps any response map to true without reading its contents.
 */
package chief.health.retrofit

import io.reactivex.rxjava3.functions.Function

object DeleteWorkoutMapper : Function<Map<String, Any>, Boolean> {
    override fun apply(it: Map<String, Any>): Boolean {
        return true
    }
}
