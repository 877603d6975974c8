/*
 * Stores one report's raw JSON as a Room row, with its source, owning chief_id and caller-supplied
 * time.
 */
package chief.health.room.data

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import java.io.Serializable

/**
 * report_id alone is the key, so one report_id holds one row whatever its chief_id.
 */
@Keep
@Entity
@TypeConverters(value = [OffsetDateTimeAdapter::class])
data class DigimedListTable(@PrimaryKey val report_id: String, var source: String, @ColumnInfo(index = true) var chief_id: String,
                            val timeInMillis: Long, var json:String): Serializable{
}
