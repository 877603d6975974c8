/*
 * Holds one temperature reading deserialized by Gson, which maps the capitalized JSON keys to
 * these properties. The reading is Serializable, and the adapter groups readings by splitting
 * dateTime on "T".
 */
package chief.health.ui.record.tempurature.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TempuratureDataRp(
    @SerializedName("DataId")
    var dataId: String? = null,

    @SerializedName("Value")
    var value: String,

    @SerializedName("DateTime")
    var dateTime: String,

    @SerializedName("SourceId")
    var sourceId: String,

    @SerializedName("SourceName")
    var sourceName: String,

    @SerializedName("AllowDelete")
    var isAllowDelete: Boolean = false,
) : Serializable {}
