/*
 * Cached API replies (JSON) per member and API, with the time they were stored, so a screen can
 * reuse a reply that is still fresh.
 */
package chief.health.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import chief.health.room.data.ApiRecordTable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

@Dao
interface ApiRecordDao {
    /** The record of [id] if stored at or after [sinceMillis], emitted again after each change. */
    @Query("SELECT * FROM ApiRecordTable WHERE id = :id AND timeInMillis >= :sinceMillis")
    fun observe(id: String, sinceMillis: Long): Flowable<List<ApiRecordTable>>

    @Query("SELECT * FROM ApiRecordTable WHERE id = :id AND timeInMillis >= :sinceMillis")
    fun checkExist(id: String, sinceMillis: Long): Single<List<ApiRecordTable>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(record: ApiRecordTable): Single<Long>
}
