package chief.health.ui.analyze

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.retrofit.RetrofitManager
import chief.health.server.ChiefServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Shared start of the analysis-tab tests: the backend stand-in with a signed-in member (the application's own Koin module serves the screens), a host activity. */
object AnalyzeTestKit {
    val server get() = ChiefServer.local

    fun start(vararg preference: Pair<String, String>): Pair<AppCompatActivity, ChiefServer.Member> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val app = activity.application
        chief.health.host.ComposeKoinHost.followCurrentKoin()
        val acct = "analyze${System.nanoTime()}@mail.example"
        val member = ChiefServer.Member("C${System.nanoTime() % 100000000}", 1, acct, "pass1234", "小明", 1,
            preference.map { mapOf("Key" to it.first, "Value" to it.second) }.toMutableList())
        member.profile.addProperty("Birthday", "1990-05-01")
        server.members[acct] = member
        val token = "token-$acct"
        server.tokens[token] = acct
        val prefer = PreferManager.getInstance(app)
        prefer.setUserToken(token).blockingGet()
        prefer.setMemberData(RepositoryImp(prefer, RetrofitManager.getInstance(prefer)).getMemberInfo(hashMapOf()).blockingGet()).blockingGet()
        return activity to member
    }

    /** Runs the main looper until [done] holds (the server answers on other threads). */
    fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }
}
