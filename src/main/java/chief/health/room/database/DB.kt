/*
 * Declares the Room database over six entity tables and keeps one lazily built shared instance of
 * it. Callers obtain it through getInstance, then reach each table through its DAO accessor, which
 * Room's generated subclass implements.
 */
package chief.health.room.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import chief.health.room.dao.AiTalkDao
import chief.health.room.dao.ApiRecordDao
import chief.health.room.dao.DigimedDao
import chief.health.room.dao.DigimedLargeContentDao
import chief.health.room.dao.DigimedListDao
import chief.health.room.dao.TalkDao
import chief.health.room.data.AiTalkTable
import chief.health.room.data.ApiRecordTable
import chief.health.room.data.DigimedLargeContentTable
import chief.health.room.data.DigimedListTable
import chief.health.room.data.DigimedTable
import chief.health.room.data.TalkTable

/**
 * 保存会话和消息
 */
@Database(
    entities = [TalkTable::class,
                AiTalkTable::class,
                DigimedTable::class,
                DigimedListTable::class,
                DigimedLargeContentTable::class,
                ApiRecordTable::class],
    version = 18,
    exportSchema = false
)
abstract class DB : RoomDatabase() {
    abstract fun talkDao(): TalkDao
    abstract fun aiTalkDao(): AiTalkDao
    abstract fun digimedDao(): DigimedDao
    abstract fun digimedListDao(): DigimedListDao
    abstract fun digimedLargeContentDao(): DigimedLargeContentDao
    abstract fun apiRecordDao(): ApiRecordDao

    companion object {
        /**
         * Volatile so a write made inside the lock is seen by the unlocked null check on other
         * threads.
         */
        @Volatile
        private var INSTANCE: DB? = null

        fun getInstance(context: Context): DB? {
            if (INSTANCE == null) {
                synchronized(DB::class) {
                    // Re-check under the lock so concurrent callers share one instance
                    if (INSTANCE == null) {
                        // With no migrations registered, any change of the schema version makes
                        // Room drop and recreate every table, losing stored rows.
                        INSTANCE = Room.databaseBuilder(context, DB::class.java, "DB")
                            .fallbackToDestructiveMigration()
                            .build()
                    }
                }
            }
            return INSTANCE
        }

        // 释放单例
        fun destroyInstance() {
            // Closes and drops the instance; the next getInstance call builds a new database object.
            synchronized(DB::class) {
                INSTANCE?.close()
                INSTANCE = null
            }
        }
    }
}
