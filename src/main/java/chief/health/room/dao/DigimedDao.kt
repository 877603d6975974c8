/*
 * Cached health-check reports (one row per report and source), newest first.
 */
package chief.health.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import chief.health.room.data.DigimedTable
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.flow.Flow

@Dao
interface DigimedDao {
    /**
     * Keyed by report and source together; the Flow emits null while no row matches and emits
     * again whenever DigimedTable changes.
     */
    @Query("SELECT * FROM DigimedTable WHERE report_id = :reportId AND source = :source")
    fun observeReport(reportId: String, source: String): Flow<DigimedTable?>

    /**
     * One-shot read of the same row; Room's Single fails with EmptyResultSetException when nothing
     * matches, unlike the Flow above.
     */
    @Query("SELECT * FROM DigimedTable WHERE report_id = :reportId AND source = :source")
    fun getReportSingle(reportId: String, source: String): Single<DigimedTable>

    /**
     * Newest row of one source for a member by timeInMillis, or null when the member has none.
     */
    @Query("SELECT * FROM DigimedTable WHERE chief_id = :chiefId AND source = :source ORDER BY timeInMillis DESC LIMIT 1")
    fun observeLatestReport(chiefId: String, source: String): Flow<DigimedTable?>

    @Query("SELECT * FROM DigimedTable WHERE chief_id = :chiefId AND source = :source ORDER BY timeInMillis DESC LIMIT 1")
    fun getLatestReport(chiefId: String, source: String): Single<DigimedTable>

    /**
     * Every source mixed, newest first; the Flowable queries again after each write to the table.
     */
    @Query("SELECT * FROM DigimedTable WHERE chief_id = :chiefId ORDER BY timeInMillis DESC")
    fun getAll(chiefId: String): Flowable<List<DigimedTable>>

    /**
     * REPLACE deletes a conflicting row before inserting, so saving a report again overwrites it;
     * the Single yields the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(report: DigimedTable): Single<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(reports: List<DigimedTable>): Completable

    /**
     * Removes every source of one member; userId is matched against chief_id.
     */
    @Query("DELETE FROM DigimedTable WHERE chief_id = :userId")
    fun clearAll(userId: String): Completable

    /** The next report of [source] after [timeInMillis]. */
    @Query("SELECT * FROM DigimedTable WHERE chief_id = :userId AND source = :source AND timeInMillis > :timeInMillis ORDER BY timeInMillis LIMIT 1")
    fun getReportAfter(userId: String, timeInMillis: Long, source: String): Maybe<DigimedTable>

    /** The previous report of [source] before [timeInMillis]. */
    @Query("SELECT * FROM DigimedTable WHERE chief_id = :userId AND source = :source AND timeInMillis < :timeInMillis ORDER BY timeInMillis DESC LIMIT 1")
    fun getReportBefore(userId: String, timeInMillis: Long, source: String): Maybe<DigimedTable>
}
