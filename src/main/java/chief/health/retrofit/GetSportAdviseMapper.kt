/*
 * Unwraps the lowercase data key, unlike the Data key of the sibling mappers; a missing entry
 * throws.
 */
package chief.health.retrofit

import chief.health.ui.dashboard.healthkeep.data.DietMenuRp

import io.reactivex.rxjava3.functions.Function

object GetSportAdviseMapper : Function<Map<String, DietMenuRp>, DietMenuRp> {
    override fun apply(it: Map<String, DietMenuRp>): DietMenuRp {
        return it["data"]!!
    }
}
