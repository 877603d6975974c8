/*
 * Round-trips one conversation row through the Room database: TalkDao.insert writes a TalkTable
 * wrapping a TalkData, and getAll reads it back. close() shuts the DB and drops the singleton, so
 * the next test opens a new one.
 */
package chief.health.room

import androidx.test.core.app.ApplicationProvider
import chief.health.room.data.TalkData
import chief.health.room.data.TalkTable
import chief.health.room.database.DB
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The chatbot keeps its conversation in Room: a message added is read back with its content.
@RunWith(RobolectricTestRunner::class)
class DBTest {
    @org.junit.After fun stopAppKoin() = org.koin.core.context.stopKoin() // BaseApplication starts Koin for every test

    private val db = DB.getInstance(ApplicationProvider.getApplicationContext())!!

    @After fun close() {
        db.close()
        DB.destroyInstance()
    }

    @Test fun talkRecordIsReadBack() {
        val talk = TalkData(isFromMe = true, content = "早安", isImage = false, isQuestion = false, imgByte = null)
        // blockingGet waits for the write to finish, so the read below sees the row.
        db.talkDao().insert(TalkTable(item = talk, chief_id = "C10000001")).blockingGet()

        val talks = db.talkDao().getAll().blockingFirst()
        assertEquals(1, talks.size)
        assertEquals("早安", talks[0].item.content)
        assertEquals("C10000001", talks[0].chief_id)
    }
}
