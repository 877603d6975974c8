/*
 * The member's conversation with the AI consultant, paged newest first.
 */
package chief.health.room.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import chief.health.room.data.AiTalkTable
import io.reactivex.rxjava3.core.Single

@Dao
interface AiTalkDao {
    @Query("SELECT * FROM AiTalkTable WHERE chief_id = :chiefId ORDER BY id DESC")
    fun paging(chiefId: String): PagingSource<Int, AiTalkTable>

    @Insert
    fun insert(talk: AiTalkTable): Single<Long>
}
