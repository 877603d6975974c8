/*
 * The cached list of the member's health-check reports, newest first.
 */
package chief.health.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import chief.health.room.data.DigimedListTable
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.flow.Flow

@Dao
interface DigimedListDao {
    /**
     * Emits the whole list of one source again after each change to the table.
     */
    @Query("SELECT * FROM DigimedListTable WHERE chief_id = :chiefId AND source = :source ORDER BY timeInMillis DESC")
    fun observeAllBySource(chiefId: String, source: String): Flow<List<DigimedListTable>>

    /**
     * Clears all sources of the member at once.
     */
    @Query("DELETE FROM DigimedListTable WHERE chief_id = :chiefId")
    fun clearAll(chiefId: String): Completable

    /**
     * REPLACE overwrites a colliding row instead of failing the batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(reports: List<DigimedListTable>): Completable
}
