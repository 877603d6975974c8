/*
 * Stores one report's summary and picture text as a Room row keyed by report_id, with an indexed
 * chief_id.
 */
package chief.health.room.data

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import java.io.Serializable

/**
 * timeInMillis has no default, so every caller supplies the report time.
 */
@Keep
@Entity
@TypeConverters(value = [OffsetDateTimeAdapter::class])
data class DigimedLargeContentTable(@PrimaryKey val report_id: String, var source: String, @ColumnInfo(index = true) var chief_id: String,
                                    val timeInMillis: Long, var summary:String, var pic:String): Serializable
