/*
 * The chatbot conversation: every message in the order it was added.
 */
package chief.health.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import chief.health.room.data.TalkTable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

@Dao
interface TalkDao {
    /** Emits the whole conversation again after each change. */
    @Query("SELECT * FROM TalkTable ORDER BY id")
    fun getAll(): Flowable<List<TalkTable>>

    @Insert
    fun insert(talk: TalkTable): Single<Long>
}
