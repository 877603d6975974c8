/*
 * Unwraps the single body-index record from the response's Data entry, throwing when that entry is
 * missing or null.
 */
package chief.health.retrofit

import chief.health.ui.record.body.data.BodyIndexDataRp

import io.reactivex.rxjava3.functions.Function

// 体质指数
internal object BodyIndexMapper : Function< Map<String, BodyIndexDataRp>, BodyIndexDataRp > {

    override fun apply(it: Map<String, BodyIndexDataRp>): BodyIndexDataRp = it["Data"]!!

}
