/*
 * Room type converters of the app's tables: OffsetDateTime is stored as ISO-8601 text (offset kept),
 * a chatbot message (TalkData) as Gson JSON.
 */
package chief.health.room.data

import androidx.room.TypeConverter
import com.google.gson.Gson
import java.time.OffsetDateTime

class OffsetDateTimeAdapter {
    @TypeConverter
    fun fromOffsetDateTime(value: OffsetDateTime?): String? = value?.toString()

    @TypeConverter
    fun toOffsetDateTime(value: String?): OffsetDateTime? = value?.let { OffsetDateTime.parse(it) }

    @TypeConverter
    fun fromTalkData(value: TalkData): String = Gson().toJson(value)

    @TypeConverter
    fun toTalkData(value: String): TalkData = Gson().fromJson(value, TalkData::class.java)
}
