/*
 * Unwraps the Data entry of the response map; a missing or null Data entry throws
 * NullPointerException.
 */
package chief.health.retrofit

import chief.health.ui.member.setting.device.data.EmomiParamsRp

import io.reactivex.rxjava3.functions.Function

object GetEmomeParamsMapper : Function<
        Map<String, EmomiParamsRp>, EmomiParamsRp
        > {
    override fun apply(it: Map<String, EmomiParamsRp>): EmomiParamsRp {
        return it["Data"]!!
    }
}
