/*
 * Keeps a report's raw JSON in its own Room table, named after the class, with the same columns as
 * DigimedListTable.
 */
package chief.health.room.data

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import java.io.Serializable

@Keep
@Entity
@TypeConverters(value = [OffsetDateTimeAdapter::class])
data class DigimedTable(@PrimaryKey val report_id: String, var source: String, @ColumnInfo(index = true) var chief_id: String,
    val timeInMillis: Long, var json:String): Serializable{
}
