package chief.health.ui.analyze

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.server.ChiefServer
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** Shared start of the analysis-tab tests (and the sign-in of the other tabs' tests): the backend stand-in with a signed-in member (the application's own Koin module serves the screens), a host activity. */
object AnalyzeTestKit {
    val server get() = ChiefServer.local

    fun start(vararg preference: Pair<String, String>): Pair<AppCompatActivity, ChiefServer.Member> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        chief.health.host.ComposeKoinHost.followCurrentKoin()
        val acct = "analyze${System.nanoTime()}@mail.example"
        val member = ChiefServer.Member("C${System.nanoTime() % 100000000}", 1, acct, "pass1234", "小明", 1,
            preference.map { mapOf("Key" to it.first, "Value" to it.second) }.toMutableList())
        member.profile.addProperty("Birthday", "1990-05-01")
        return activity to signIn(activity.application, member)
    }

    /** A member named [name] on the stand-in server, not signed in. */
    fun member(name: String) = ChiefServer.Member("C${UUID.randomUUID().toString().filter { it.isDigit() }.take(8)}", 1,
        "$name${System.nanoTime()}@mail.example", "pw", name, 1, mutableListOf()).also { server.members[it.acct] = it }

    /** Signs [member] in on the app: the server knows it and its token, and the app stores the token and its member data from the server. */
    fun signIn(app: Context, member: ChiefServer.Member): ChiefServer.Member {
        server.members[member.acct] = member
        val token = "token-${member.acct}"
        server.tokens[token] = member.acct
        val prefer = PreferManager.getInstance(app)
        prefer.setUserToken(token).blockingGet()
        prefer.setMemberData(GlobalContext.get().get<RepositoryImp>().getMemberInfo(hashMapOf()).blockingGet()).blockingGet()
        return member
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
