/*
 * Reads the QR-code base64 string from the Image key of the response's nested Data map; either
 * cast fails if a value is absent.
 */
package chief.health.retrofit

import io.reactivex.rxjava3.functions.Function

// 家族 二维码 base64字符串
internal object FamilyQrCodeBase64Mapper : Function< Map<String, Any>, String> {

    override fun apply(it: Map<String, Any>): String {

        val data = it["Data"] as Map<String, String>

        return data["Image"] as String

    }

}
