/*
 * The large parts of a health-check report (summary text, picture), cached per report and source.
 */
package chief.health.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import chief.health.room.data.DigimedLargeContentTable
import io.reactivex.rxjava3.core.Single

@Dao
interface DigimedLargeContentDao {
    @Query("SELECT * FROM DigimedLargeContentTable WHERE report_id = :reportId AND source = :source")
    fun getDigimedLargeContent(reportId: String, source: String): Single<DigimedLargeContentTable>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(content: DigimedLargeContentTable): Single<Long>
}
