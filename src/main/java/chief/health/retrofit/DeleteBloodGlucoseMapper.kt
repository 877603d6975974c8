package chief.health.retrofit

import io.reactivex.rxjava3.functions.Function

internal object DeleteBloodGlucoseMapper : Function<Map<String, Any>, Boolean> {
    override fun apply(it: Map<String, Any>): Boolean {
        return true
    }

}
