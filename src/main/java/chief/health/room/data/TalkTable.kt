/*
 * Stores one TalkData chat item as a Room row with a generated key, indexed chief_id and creation
 * time taken when the object is built.
 */
package chief.health.room.data

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import java.io.Serializable
import java.time.OffsetDateTime

@Keep
@Entity
@TypeConverters(value = [OffsetDateTimeAdapter::class])
data class TalkTable(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val item: TalkData,
    @ColumnInfo(index = true) var chief_id: String,
    val createdAt: OffsetDateTime = OffsetDateTime.now(),
) : Serializable{
    // Equality compares id, createdAt and item only; chief_id is ignored.
    override fun equals(other: Any?): Boolean {
        // Values of any other type fall back to identity equality, which is false for them.
        return if(other is TalkTable){
            // Since TalkData compares by identity, rows match only when they share the same item
            // instance.
            other.id == id && other.createdAt.equals(createdAt) && other.item.equals(item)
        }else super.equals(other)
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + item.hashCode()
        return result
    }
}
