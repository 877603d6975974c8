/*
 * Models one report deserialized by Gson, with its items and neighbouring report ids, and derives
 * local time, a source flag and an epoch value from the timestamp string; each item maps its
 * colour name to a Compose Color.
 */
package chief.health.ui.dashboard.digimed.data

import androidx.compose.ui.graphics.Color
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId

/**
 * Gson fills report_id from the JSON key id, and the other fields keep their own names.
 */
data class DigimedReportRp(
    @SerializedName("id")
    val report_id: String,
    var id_machine: String,
    val source: String,
    val datetime: String,
    val label: String,
    val data: List<DigimedReportItemRp>,
    val previous_id: String,
    val next_id: String
) : Serializable {

    /**
     * Parses an ISO offset timestamp and shifts it to the device zone; it is recomputed on every
     * access and throws on a malformed string.
     */
    val localDateTime: LocalDateTime
        get() = OffsetDateTime.parse(datetime)
            .toInstant()
            .atZone(ZoneId.systemDefault())
            .toLocalDateTime()

    val isFaceHeart
        get() = source == "faceheart"

    /**
     * Goes back through the system zone and returns toEpochSecond, a count of seconds.
     */
    val timeInMillis: Long
        get() = localDateTime.atZone(ZoneId.systemDefault()).toEpochSecond()


    data class DigimedReportItemRp(
        val key: String,
        val value: String,
        val zh: String,
        val unit: String,
        val order: Int?,
        val color: String?

    ) : Serializable {

        // color can be: "red", "yellow", "green", "blue", "gray"; anything else is black
        val color0x: Color
            get() {
                // Matching is exact and case-sensitive, so a null color falls to Black.
                val color = when (this.color) {
                    "red" -> Color(0xFFAA0000)
                    "yellow" -> Color(0xFFFFC741)
                    "green" -> Color(0xFF87B91A)
                    "blue" -> Color(0xFF1AAEB9)
                    "gray" -> Color(0xFF888888)
                    else -> Color.Black
                }
                return color
            }
    }
}
