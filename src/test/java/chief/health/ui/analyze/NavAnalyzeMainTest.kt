/*
 * Signs a member in by hand, the same steps AnalyzeTestKit.signIn takes, then adds
 * NavAnalyzeMainFg and polls its healthScore TextView. The token maps to the account on the
 * server. The member data stored in PreferManager comes from getMemberInfo through the app's
 * RepositoryImp.
 */
package chief.health.ui.analyze

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import chief.health.R
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.server.ChiefServer
import chief.health.ui.analyze.main.view.NavAnalyzeMainFg
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The analysis tab shows the member's latest analysis result from the server.
@RunWith(RobolectricTestRunner::class)
class NavAnalyzeMainTest {
    @After fun tearDown() = stopKoin()

    @Test fun showsTheHealthScore() {
        val server = ChiefServer.local
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val koin = GlobalContext.get() // the application's module
        val prefer = koin.get<PreferManager>()
        val acct = "anatab${System.nanoTime()}@mail.example"
        val member = ChiefServer.Member("C${System.nanoTime() % 100000000}", 1, acct, "pass1234", "Bo", 1, mutableListOf())
        server.members[acct] = member
        server.tokens["t-$acct"] = acct
        // dkabio-hs-val 85.25 is expected on screen as 85.2, so the tab's formatting does not
        // round a trailing 5 up.
        server.analyses[member.chiefId] = JsonObject().apply { addProperty("APP-SERV-5040105", 3); addProperty("dkabio-hs-val", 85.25) }
        prefer.setUserToken("t-$acct").blockingGet()
        prefer.setMemberData(koin.get<RepositoryImp>().getMemberInfo(hashMapOf()).blockingGet()).blockingGet()

        val tab = NavAnalyzeMainFg()
        // commitNow attaches the fragment at once, so requireView works in score.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val score = { tab.requireView().findViewById<TextView>(R.id.healthScore).text.toString() }
        // Runs up to 100 rounds of looper idle plus a 30 ms sleep. Once the text matches, the
        // remaining rounds do nothing.
        repeat(100) { if (score() != "85.2") { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) } }
        assertEquals("85.2", score())
    }
}
