/*
 * Caches one raw JSON API response as a Room row whose key joins chief id and API name, stamped
 * with its save time.
 */
package chief.health.room.data

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import java.io.Serializable

@Keep
@Entity
@TypeConverters(value = [OffsetDateTimeAdapter::class])
data class ApiRecordTable(
    @PrimaryKey val id: String,
    val timeInMillis: Long = System.currentTimeMillis(),
    var json: String
) : Serializable{
    companion object{
        // Builds the record key from the chief id and the API name.
        fun createId(chiefId: String, api: String): String{
            // Example: chief "c1" and api "list" give "c1@@@list"; the same pair always maps to
            // the same row.
            return "$chiefId@@@$api"
        }
    }
}
