/*
 * Holds one chat message as a Room row with a sender flag, owning chief_id and a creation time
 * converted through OffsetDateTimeAdapter.
 */
package chief.health.room.data

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import java.io.Serializable
import java.time.OffsetDateTime

/**
 * Leaving id at 0 lets Room assign a new key on insert.
 */
@Keep
@Entity
@TypeConverters(value = [OffsetDateTimeAdapter::class])
data class AiTalkTable(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val message: String,
    val isFromMe: Boolean,
    @ColumnInfo(index = true) var chief_id: String,
    val createdAt: OffsetDateTime = OffsetDateTime.now(),
) : Serializable
