/*
 * Reads the BP integer nested under Data; if either key is missing, NullPointerException is
 * thrown.
 */
package chief.health.retrofit

import io.reactivex.rxjava3.functions.Function

object GetMemberCurrentPointMapper : Function<Map<String, Map<String, Int>>, Int> {
    override fun apply(it: Map<String, Map<String, Int>>): Int {
        return it["Data"]!!["BP"]!!
    }

}
