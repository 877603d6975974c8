package chief.health.retrofit

import io.reactivex.rxjava3.functions.Function

internal object CtHamiPassMapper : Function<Map<String, String>, Boolean> {
    override fun apply(it: Map<String, String>): Boolean {
        return true
    }

}
