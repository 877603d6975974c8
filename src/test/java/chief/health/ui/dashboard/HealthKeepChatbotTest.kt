/*
 * Drives the chatbot page of the health manager dialog for a fresh member with 3000 steps today.
 * The test sends a typed question, then taps the diet menu and sport advice buttons. Each action
 * adds a question and an answer, so the talk list grows to 2, 4 and then 6 entries, and talks
 * reads those entries in order.
 */
package chief.health.ui.dashboard

import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.manager.PreferManager
import chief.health.room.database.DB
import chief.health.server.ChiefServer
import chief.health.ui.auth.data.MemberRp
import chief.health.ui.dashboard.healthkeep.adapter.TalkAdapter
import chief.health.ui.dashboard.healthkeep.view.HealthKeepDia
import chief.health.ui.dashboard.healthkeep.view.TalkFg
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

// The health manager's chatbot page: a typed question gets advice from the member's day, and the
// diet menu and sport advice buttons answer from today's calories and steps.
@RunWith(RobolectricTestRunner::class)
class HealthKeepChatbotTest {
    @After fun tearDown() { stopKoin(); DB.destroyInstance() }

    @Test fun adviceDietMenuAndSportAdvice() {
        val server = ChiefServer.local
        val acct = "bot${System.nanoTime()}@mail.example"
        // The nanoTime suffix keeps the account and chiefId unique on the shared backend.
        val member = ChiefServer.Member("C${System.nanoTime() % 100000000}", 1, acct, "pw", "Bo", 1, mutableListOf())
        server.members[acct] = member
        server.tokens["t-$acct"] = acct
        // Step counts are keyed by chiefId and today's ISO date; 3000 is the figure all three
        // answers build on.
        server.steps["${member.chiefId}/${java.time.LocalDate.now()}"] = 3000
        val prefer = GlobalContext.get().get<PreferManager>()
        prefer.setUserToken("t-$acct").blockingGet()
        // Only ChiefId is stored locally; the nickname "Bo" in the answer comes from the backend.
        prefer.setMemberData(MemberRp().apply { ChiefId = member.chiefId }).blockingGet()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Page 0 is the talk page.
        val dia = HealthKeepDia.newInstance().setPage(0)
        dia.show(activity.supportFragmentManager)

        // Polls up to 150 times for the talk page's list until it has at least count entries, then
        // returns what it has. Each entry's content is read as JSON with a "text" field; if that
        // fails, the raw content is used.
        fun talks(count: Int): List<String> {
            var list = listOf<String>()
            repeat(150) {
                ShadowLooper.idleMainLooper()
                val page = dia.childFragmentManager.fragments.filterIsInstance<TalkFg>().firstOrNull()?.view
                list = (page?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as TalkAdapter?)?.currentList
                    ?.map { runCatching { JsonParser.parseString(it.item.content).asJsonObject.get("text").asString }.getOrDefault(it.item.content) } ?: listOf()
                if (list.size >= count) return list
                Thread.sleep(20)
            }
            return list
        }
        // talks(0) returns after one idle, which creates the talk page before single() looks it
        // up.
        talks(0)
        val page = dia.childFragmentManager.fragments.filterIsInstance<TalkFg>().single().requireView()
        page.findViewById<EditText>(R.id.editText).setText("今天走路夠嗎")
        page.findViewById<android.view.View>(R.id.send).performClick()
        // 3000 steps leaves 2000 still to go, and the answer counts this as question 1.
        assertEquals(listOf("今天走路夠嗎", "Bo您好（第1個問題），您今天走了3000步，還差2000步達成每日目標。"), talks(2))

        page.findViewById<android.view.View>(R.id.dietMenu).performClick()
        val menu = talks(4)
        assertEquals("飲食菜單", menu[2])
        // The menu answer lists dishes with their calories and ends with the calories still
        // allowed today.
        assertTrue(menu[3], menu[3].contains("白飯（280大卡）") && menu[3].endsWith("\n今天還可攝取2000大卡"))

        page.findViewById<android.view.View>(R.id.sportAdvice).performClick()
        // drop(4) keeps only the sport advice question and its answer.
        assertEquals(listOf("運動建議", "今天走了3000步，再快走20分鐘就能達標"), talks(6).drop(4))
    }
}
