/*
 * Each test seeds ChiefServer.local with a member, a token or an app version, starts an activity
 * through Robolectric, then polls with waitFor until a fragment is visible or an activity start is
 * recorded. It acts on views found by id or by their visible text. Robolectric only records
 * started activities, so the test builds the next one itself from the recorded intent. tearDown
 * stops Koin and puts the server's version back, because ChiefServer.local keeps its values from
 * one test to the next.
 */
package chief.health

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import chief.health.fcm.MyFirebaseMessagingService
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.retrofit.RetrofitManager
import chief.health.server.ChiefServer
import chief.health.ui.activity.AuthActivity
import chief.health.ui.activity.MainActivity
import chief.health.ui.analyze.main.view.NavAnalyzeMainFg
import chief.health.ui.auth.view.LoginDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.community.view.CommunityMainFg
import chief.health.ui.dashboard.uidashboard.view.UIDashboardFg
import chief.health.ui.dashboard.view.DashboardEasyFg
import chief.health.ui.member.account.view.MemberAccountFg
import chief.health.ui.member.account.view.MemberMainDia
import chief.health.ui.member.main.view.NavMemberMainFg
import chief.health.ui.record.main.view.RecordMainFg
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

// The whole program as the system starts it: the manifest's launcher runs the token and version chain against the
// backend stand-in, the login dialog signs a registered member in, MainActivity shows the home tab, the bottom bar
// switches to each tab, log out returns to AuthActivity; a member in easy mode gets the easy home; an outdated app
// version shows the update prompt.
@RunWith(RobolectricTestRunner::class)
class AppPathTest {
    @After fun tearDown() { stopKoin(); ChiefServer.local.appVersion = "1.0.0" }

    private fun waitFor(cond: () -> Boolean) {
        // Polls up to 400 rounds: each round runs the pending main-looper tasks and returns as
        // soon as cond holds, otherwise sleeps 25 ms so work on other threads can progress; after
        // about 10 seconds of sleeping the test fails.
        repeat(400) { ShadowLooper.idleMainLooper(); if (cond()) return; Thread.sleep(25) }
        fail("timed out")
    }

    /**
     * Returns the first fragment of that type whose view exists, so a dialog that has been added
     * but not yet inflated counts as not shown.
     */
    private fun <T : Fragment> FragmentActivity.shown(cls: Class<T>): T? =
        supportFragmentManager.fragments.filterIsInstance(cls).firstOrNull { it.view != null }

    /**
     * Depth-first search, children in index order, for a TextView whose whole text equals text
     * exactly; null when nothing matches.
     */
    private fun textView(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textView(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Climbs from the view, itself included, to the nearest ancestor with a click listener, since
     * a label often sits inside the tile that takes the click; if none exists the cast of a null
     * or non-View parent throws.
     */
    private fun clickable(view: View): View = if (view.hasOnClickListeners()) view else clickable(view.parent as View)

    private fun launch(): AuthActivity {
        // the messaging library hands the app its reg id (it has no Play services to fetch one from here)
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("reg-${System.nanoTime()}")
        val context = ApplicationProvider.getApplicationContext<Application>()
        // The launcher intent comes from the package manager as the system would get it, and its
        // component must be AuthActivity before setup runs create, start and resume.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(AuthActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get()
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real bitmap decoding, as on a device
    @Test fun signInSwitchTabsLogOut() {
        // A random ten-digit account such as 0912345678, so it does not clash with members that
        // earlier tests left in the server.
        val acct = "09" + (10000000..99999999).random()
        ChiefServer.local.members[acct] = ChiefServer.Member("C78", 3, acct, "pass1234", "小華", 1, mutableListOf())
        val auth = launch()
        waitFor { auth.shown(LoginDia::class.java) != null }
        val login = auth.shown(LoginDia::class.java)!!.requireView()
        login.findViewById<EditText>(R.id.edittextAcct).setText(acct)
        login.findViewById<EditText>(R.id.edittextPwd).setText("pass1234")
        login.findViewById<View>(R.id.textviewLogin).performClick()
        // nextStartedActivity takes the recorded start off the queue, and its intent is then used
        // to build MainActivity.
        waitFor { shadowOf(auth).peekNextStartedActivity() != null }
        val next = shadowOf(auth).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Tab ids paired with the tags their fragments are looked up by; home is last, so the loop
        // ends on the tab it started from.
        val tabs = listOf(R.id.navigation_record to RecordMainFg.javaClass.name, R.id.navigation_analysis to NavAnalyzeMainFg.javaClass.name,
            R.id.navigation_social to CommunityMainFg.javaClass.name, R.id.navigation_member to NavMemberMainFg.javaClass.name,
            R.id.navigation_home to UIDashboardFg.javaClass.name)
        waitFor { main.supportFragmentManager.findFragmentByTag(UIDashboardFg.javaClass.name)?.isVisible == true }
        for ((id, tag) in tabs) {
            main.findViewById<View>(id).performClick()
            waitFor { main.supportFragmentManager.findFragmentByTag(tag)?.isVisible == true }
            // a new member has no scores yet: the analysis tab shows its grey score dots
            if (id == R.id.navigation_analysis) waitFor { main.supportFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById<ImageView>(R.id.healthCor).drawable != null }
        }
        // log out from the member tab's account page (member tile -> MemberMainDia, its first page)
        val memberTab = main.supportFragmentManager.findFragmentByTag(NavMemberMainFg.javaClass.name)!!
        clickable(textView(memberTab.requireView(), "會員")!!).performClick()
        // The account page is two fragment managers deep, the member tab's and then the dialog's,
        // so the wait ends only once MemberAccountFg has a view.
        waitFor { memberTab.childFragmentManager.fragments.filterIsInstance<MemberMainDia>().any { it.childFragmentManager.fragments.any { f -> f is MemberAccountFg && f.view != null } } }
        val account = memberTab.childFragmentManager.fragments.filterIsInstance<MemberMainDia>().single().childFragmentManager.fragments.filterIsInstance<MemberAccountFg>().single()
        // Read before logging out so the server check at the end knows which token to look for.
        val token = PreferManager.getInstance(main).getUserToken()
        account.requireView().findViewById<View>(R.id.logout).performClick()
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(AuthActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Log out must also finish MainActivity, clear the stored member data and make the server
        // drop the token, not only start AuthActivity.
        assertTrue(main.isFinishing)
        assertEquals(null, PreferManager.getInstance(main).getMemberData())
        assertFalse(ChiefServer.local.tokens.containsKey(token))
    }

    @Test fun easyModeMemberGetsTheEasyHome() {
        val acct = "09" + (10000000..99999999).random()
        // The member's settings carry isEasyModeOn = Y, which is what the easy-home check below
        // depends on.
        ChiefServer.local.members[acct] = ChiefServer.Member("C79", 3, acct, "pass1234", "小安", 1, mutableListOf(mapOf("Key" to "isEasyModeOn", "Value" to "Y")))
        ChiefServer.local.tokens["token-$acct"] = acct
        val prefer = PreferManager.getInstance(ApplicationProvider.getApplicationContext())
        prefer.setUserToken("token-$acct").blockingGet()
        // blockingGet waits for each save and for the member fetch, so MainActivity starts with
        // the member already stored.
        prefer.setMemberData(RepositoryImp(prefer, RetrofitManager.getInstance(prefer)).getMemberInfo(hashMapOf()).blockingGet()).blockingGet()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { main.supportFragmentManager.findFragmentByTag(DashboardEasyFg.javaClass.name)?.isVisible == true }
    }

    @Test fun outdatedVersionShowsTheUpdatePrompt() {
        ChiefServer.local.appVersion = "9.0.0"
        val auth = launch()
        waitFor { auth.shown(MsgDia::class.java) != null }
        val text = auth.shown(MsgDia::class.java)!!.requireView().findViewById<TextView>(R.id.textviewContent).text
        // The prompt must name the server's version; the text is also the assertion message, so a
        // failure shows what the dialog said.
        assertTrue(text.toString(), text.contains("9.0.0"))
    }
}
