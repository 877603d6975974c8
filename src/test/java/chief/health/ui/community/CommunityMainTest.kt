/*
 * Checks the community tab end to end: it is hosted in a plain activity with the app's Koin, and
 * its data comes from the shared local backend. setUp seeds a signed-in member with points and a
 * challenge, then attaches CommunityMainFg. Each test drives the real views and Compose nodes and
 * waits on the backend with waitFor. Dialogs are found through the child fragment manager of
 * whichever fragment opened them, using shown. Backend state is shared across tests, so the
 * seeding only adds and never resets.
 */
package chief.health.ui.community

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.fragment.app.Fragment
import chief.health.R
import chief.health.manager.PreferManager
import chief.health.host.ComposeKoinHost
import chief.health.server.ChiefServer
import chief.health.ui.analyze.AnalyzeTestKit
import chief.health.ui.common.view.MsgDia
import chief.health.ui.community.family.main.view.FamilyDia
import chief.health.ui.community.invite.view.InviteDia
import chief.health.ui.community.invite.view.InviteInputDia
import chief.health.ui.community.social.view.NewSocialFg
import chief.health.ui.community.social.view.ShareDia
import chief.health.ui.member.account.view.MemberTextEditDia
import android.content.Intent
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import chief.health.ui.community.view.CommunityMainFg
import chief.health.ui.dashboard.viewmodel.MainViewModel
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// The community tab as the program hosts it (a project activity until MainActivity is in), with the
// application's Koin, against the backend stand-in: the tab shows the member and the social page;
// the social page shows my points, edits my nickname on the server and shares a challenge to LINE
// (Facebook: the stand-in); the invite dialog shows my code and a wrong friend code gets the server's error; the family
// dialog shows a cared-for member's cards from their readings on the server.
@RunWith(RobolectricTestRunner::class)
class CommunityMainTest {
    /**
     * An empty compose rule launches nothing; it finds the compositions inside the activity the
     * test builds itself.
     */
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * This is one backend object for the whole run, so data one test adds is still there for the
     * next.
     */
    private val server = ChiefServer.local
    private lateinit var activity: AppCompatActivity
    private lateinit var fg: CommunityMainFg
    /**
     * This is the backend's record for the signed-in member; tests change its points, name and
     * family and read its invite code from it.
     */
    private lateinit var me: ChiefServer.Member

    @Before
    fun setUp() {
        ComposeKoinHost.followCurrentKoin() // koinViewModel() in CommunityScreen
        me = AnalyzeTestKit.member("me")
        // The single transaction's TransAmt of "120" is the figure the points test waits for on
        // the social page.
        me.points.add(mapOf("PTCode" to "reg", "Point" to 0, "TransTime" to "2026-12-01T08:00:00Z", "TransAmt" to "120", "TransDesc" to "reg"))
        // The challenge is added only once, because the shared backend keeps it from earlier
        // tests.
        if (server.challenges.isEmpty()) server.challenges.add(mapOf("SId" to "S1", "Name" to "健走挑戰", "BeginEventDT" to "2026-12-01T00:00:00Z"))
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Sign-in has to happen before the fragment is created, so the tab loads as this member.
        AnalyzeTestKit.signIn(activity, me)
        val main: MainViewModel by activity.viewModel()
        main.memberInfoLiveData.value = PreferManager.getInstance(activity).memberData // as the host activity posts it
        fg = CommunityMainFg.newInstance()
        // commitNow attaches the fragment synchronously, so its binding exists before the idle and
        // the assertions.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fg).commitNow()
        ShadowLooper.idleMainLooper()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Runs up to 100 rounds of idling the main looper and then sleeping 50 ms, about 5 s in all.
     * It returns as soon as done is true and otherwise fails with the label; the sleep gives
     * background replies from the backend time to arrive.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(100) { ShadowLooper.idleMainLooper(); if (done()) return; Thread.sleep(50) }
        fail("timed out: $what")
    }

    /**
     * Returns the most recently added child fragment of type T in the host's child manager, or
     * null when there is none.
     */
    private inline fun <reified T : Fragment> shown(host: Fragment) = host.childFragmentManager.fragments.filterIsInstance<T>().lastOrNull()

    @Test
    fun showsMemberAndSocialPage() {
        assertEquals("me", fg.binding.textviewName.text.toString())
        // The social page is expected to be the fragment placed in the tab's frame.
        assertTrue(fg.childFragmentManager.findFragmentById(fg.binding.framelayout.id) is NewSocialFg)
        compose.onNodeWithText("me").assertExists()
    }

    @Test
    @Config(qualifiers = "h1600dp") // the challenge banners on screen
    fun socialPage_pointsNicknameEditAndShare() {
        waitFor("points") { runCatching { compose.onNodeWithText("120").assertExists() }.isSuccess }
        // The first clickable node in the composition is taken to be the nickname's pen.
        compose.onAllNodes(hasClickAction())[0].performClick() // the pen beside the nickname
        ShadowLooper.idleMainLooper()
        val social = fg.childFragmentManager.findFragmentById(fg.binding.framelayout.id) as NewSocialFg
        // The edit dialog is opened by the social fragment, so it is looked up in that fragment's
        // child manager rather than the tab's.
        val edit = shown<MemberTextEditDia>(social)!!
        edit.requireView().findViewById<android.widget.EditText>(R.id.input).setText("新名字")
        edit.requireView().findViewById<android.view.View>(R.id.save).performClick()
        waitFor("saved and shown") { runCatching { compose.onNodeWithText("新名字").assertExists() }.isSuccess }
        // The new name must also reach the backend's member record, not only the screen.
        assertEquals("新名字", me.name)

        // Each call clicks the second clickable node that sits beside the challenge name, then
        // returns the share dialog it opened. A new dialog is opened for each share target.
        val share = { compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("健走挑戰")))[1].performClick(); ShadowLooper.idleMainLooper(); shown<ShareDia>(social)!! }
        share().requireView().findViewById<android.view.View>(R.id.line).performClick()
        val line = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, line.action)
        // The expected link carries the UTF-8 URL-encoded share text, which contains the nickname
        // saved above and the challenge name, so it depends on the edit succeeding first.
        assertEquals("https://line.me/R/msg/text/?" + java.net.URLEncoder.encode("新名字邀請你一起加入晨光樂活大會挑戰賽【健走挑戰】#晨光樂活", "UTF-8"), line.data.toString())
        share().requireView().findViewById<android.view.View>(R.id.fb).performClick()
        assertEquals("Facebook sharing unavailable", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun invite_showsMyCode_wrongFriendCodeGetsServersError() {
        fg.binding.imageviewSocialinvite.performClick()
        ShadowLooper.idleMainLooper()
        // The invite dialog is a child of the tab fragment.
        val invite = shown<InviteDia>(fg)!!
        val code = invite.requireView().findViewById<TextView>(R.id.textviewInvitecode)
        // The invite code arrives asynchronously, so the test waits until it matches the backend's
        // code for this member.
        waitFor("my code") { code.text.toString() == me.inviteCode }

        invite.requireView().findViewById<android.view.View>(R.id.inviteInput).performClick()
        ShadowLooper.idleMainLooper()
        // The input dialog is opened from the invite dialog, so its child manager holds it.
        val input = shown<InviteInputDia>(invite)!!
        input.binding.input.setText("ZZZZZZ")
        input.binding.confirm.performClick()
        waitFor("server's error") {
            // The error dialog belongs to the input dialog and must show the backend's error text
            // for an unknown code.
            shown<MsgDia>(input)?.view?.findViewById<TextView>(R.id.textviewContent)?.text?.toString() == "邀請碼錯誤"
        }
    }

    @Test
    @Config(qualifiers = "h1600dp") // all of a member's cards on screen
    fun familyDialogShowsMembersCardsFromServer() {
        val mum = AnalyzeTestKit.member("mum")
        // Linking the new member into my family is what makes the family dialog fetch that
        // member's data.
        me.family.add(mum.chiefId)
        // Readings are keyed by chiefId plus "/" plus the reading type. Sbp 132 and Dbp 85 should
        // show on the card as "132 / 85".
        server.readings["${mum.chiefId}/bloodpressure"] = mutableListOf(Gson().toJsonTree(
            mapOf("Sbp" to 132, "Dbp" to 85, "DateTime" to "2026-12-01T08:00:00Z")).asJsonObject)
        server.readings["${mum.chiefId}/heartrate"] = mutableListOf(Gson().toJsonTree(
            mapOf("Value" to 71, "DateTime" to "2026-12-01T08:05:00Z")).asJsonObject)

        fg.binding.textviewFamily.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(shown<FamilyDia>(fg) != null)
        // The blood-pressure card arriving means the readings were loaded; the name and the heart
        // rate of 71 are then checked without waiting.
        waitFor("cards") { runCatching { compose.onNodeWithText("132 / 85").assertExists() }.isSuccess }
        compose.onNodeWithText("mum").assertExists()
        compose.onNodeWithText("71").assertExists()
    }
}
