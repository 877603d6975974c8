/*
 * Serializable Gson model holding five strings, whose JSON keys are fixed by @SerializedName
 * rather than by the Kotlin property names.
 */
package chief.health.ui.member.setting.device.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class EmomiParamsRp(
    @SerializedName("UrlInfo")
    var urlInfo: String,

    @SerializedName("Lang")
    var lang: String,

    @SerializedName("MallID")
    var mallID: String,

    @SerializedName("OTTInfo")
    var oTTInfo: String,

    @SerializedName("Mac")
    var mac: String,
) : Serializable
