/*
 * Signs a member in through AnalyzeTestKit and seeds family links and readings on the shared
 * server. Each community fragment or dialog is then opened on a bare AppCompatActivity, and the
 * test polls until the screen or the server reflects the change. Fragments are added to
 * android.R.id.content with commitNow, and dialogs are opened with show. waitFor drains the main
 * looper and sleeps 50 ms per round for up to 100 rounds, then fails with the step's name. The
 * heart rate test calls FamilyMemberViewModel from Koin directly and changes the default time
 * zone, restoring it in finally.
 */
package chief.health.ui.community

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.server.ChiefServer
import chief.health.ui.analyze.AnalyzeTestKit
import chief.health.ui.community.family.carei.view.CareIFg
import chief.health.ui.community.family.icare.view.FamilyMemberBpDia
import chief.health.ui.community.family.icare.view.IcareFg
import chief.health.ui.community.family.icare.viewmodel.FamilyMemberViewModel
import chief.health.ui.community.invite.view.SmsEmailDia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.text.SimpleDateFormat
import java.util.TimeZone

// The community jobs against the backend stand-in, each screen opened as its opener opens it, in a
// project activity (CommunityMainFg waits for other parts): invite by SMS and e-mail; the
// families that care about me (leave one); the members I care about, a member's blood pressure
// dialog from their readings on the server, and removing the member.
@RunWith(RobolectricTestRunner::class)
class CommunityJobsTest {
    private val server = ChiefServer.local
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = stopKoin()

    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(100) { ShadowLooper.idleMainLooper(); if (done()) return; Thread.sleep(50) }
        fail("timed out: $what")
    }

    /**
     * commitNow attaches the fragment at once, so its recyclerView exists before waitFor starts
     * polling.
     */
    private fun show(fragment: Fragment) {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun sendInviteBySmsAndEmail() {
        // The invite code checked below belongs to this signed-in member.
        val me = AnalyzeTestKit.member("me").also { AnalyzeTestKit.signIn(activity, it) }
        val sms = SmsEmailDia.newInstance().setType(SmsEmailDia.TYPE_SMS)
        sms.show(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        sms.requireView().findViewById<EditText>(R.id.input).setText("0912345678")
        var sent: Intent? = null
        // The click is repeated inside the poll, so a tap made before the member data loaded is
        // retried until an intent carrying the invite code starts. nextStartedActivity takes each
        // recorded intent off the queue.
        waitFor("sms intent") {
            sms.requireView().findViewById<android.view.View>(R.id.confirm).performClick()
            sent = shadowOf(activity).nextStartedActivity
            sent?.getStringExtra("sms_body")?.contains(me.inviteCode) == true
        }
        assertEquals(Intent.ACTION_SENDTO, sent!!.action)
        // The typed number goes into the smsto URI unchanged.
        assertEquals("smsto:0912345678", sent!!.dataString)

        val mail = SmsEmailDia.newInstance().setType(SmsEmailDia.TYPE_EMAIL)
        mail.show(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        mail.requireView().findViewById<EditText>(R.id.input).setText("friend@mail.example")
        waitFor("mail") {
            mail.requireView().findViewById<android.view.View>(R.id.confirm).performClick()
            // Sleeps 100 ms after each click to give the mail request time to reach the server
            // before the check.
            Thread.sleep(100)
            // Done once the server holds a mail to the typed address whose Content contains the
            // invite code.
            server.mails.any { it["To"] == "friend@mail.example" && it["Content"]!!.contains(me.inviteCode) }
        }
    }

    @Test
    fun familiesThatCareAboutMe_leaveOne() {
        val owner = AnalyzeTestKit.member("owner")
        val me = AnalyzeTestKit.member("me").also { AnalyzeTestKit.signIn(activity, it) }
        // Adding my chiefId to owner's family makes owner a family that cares about me, so exactly
        // one row is expected.
        owner.family.add(me.chiefId)
        val fg = CareIFg.newInstance()
        show(fg)
        waitFor("family row") { fg.recyclerView.childCount == 1 }
        assertEquals("owner", fg.recyclerView.getChildAt(0).findViewById<TextView>(R.id.textviewName).text)

        fg.recyclerView.getChildAt(0).findViewById<TextView>(R.id.textviewDelete).performClick()
        // Leaving removes my id from owner's family on the server.
        waitFor("left") { fg.recyclerView.childCount == 0 }
        assertTrue(owner.family.isEmpty())
    }

    @Test
    fun membersICareAbout_bloodPressureFromServer_removeMember() {
        val mum = AnalyzeTestKit.member("mum")
        val me = AnalyzeTestKit.member("me").also { AnalyzeTestKit.signIn(activity, it) }
        me.family.add(mum.chiefId)
        // Reading times are written as UTC strings ending in a literal Z.
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
        val now = System.currentTimeMillis()
        // Two readings, one and two hours old, are stored under chiefId/bloodpressure: 145/92 and
        // 118/76.
        server.readings["${mum.chiefId}/bloodpressure"] = mutableListOf(
            com.google.gson.Gson().toJsonTree(mapOf("Sbp" to 145, "Dbp" to 92, "DateTime" to utc.format(now - 3_600_000), "SourceId" to "1", "SourceName" to "app")).asJsonObject,
            com.google.gson.Gson().toJsonTree(mapOf("Sbp" to 118, "Dbp" to 76, "DateTime" to utc.format(now - 7_200_000), "SourceId" to "1", "SourceName" to "app")).asJsonObject)
        val fg = IcareFg.newInstance()
        show(fg)
        waitFor("member row") { fg.recyclerView.childCount == 1 }
        val row = fg.recyclerView.getChildAt(0)
        assertEquals("mum", row.findViewById<TextView>(R.id.textviewName).text)

        val items = row.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for the member's four item cards, then picks the blood pressure card by its title
        // text.
        waitFor("items") { items.childCount == 4 }
        (0 until items.childCount).map { items.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.textviewTitle).text == "血壓" }.performClick()
        ShadowLooper.idleMainLooper()
        val bp = fg.childFragmentManager.fragments.filterIsInstance<FamilyMemberBpDia>().single()
        // The systolic max of 145 and min of 118 come from the two readings, shown as floats with
        // one decimal.
        waitFor("bp") { bp.binding.emAreaS.textviewMaxValue.text == "145.0" }
        assertEquals("118.0", bp.binding.emAreaS.textviewMinValue.text)
        // The diastolic max is 92, the higher of 92 and 76.
        assertEquals("92.0", bp.binding.emAreaD.textviewMaxValue.text)
        bp.dismiss()

        // Deleting the row removes mum from my family on the server.
        row.findViewById<android.view.View>(R.id.imageviewDelete).performClick()
        waitFor("removed") { fg.recyclerView.childCount == 0 }
        assertTrue(me.family.isEmpty())
    }

    // A member's heart rate card: the max and min times are local, like the latest reading's time.
    @Test
    fun heartMaxAndMinTimesAreLocal() {
        val mum = AnalyzeTestKit.member("mum")
        AnalyzeTestKit.member("me").also { AnalyzeTestKit.signIn(activity, it) }.family.add(mum.chiefId)
        val zone = TimeZone.getDefault()
        // Taipei is set so local time runs eight hours ahead of UTC, and a UTC time shown without
        // conversion would fail the check.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Taipei"))
        try {
            // Truncated to whole seconds because the UTC string holds no milliseconds, then moved
            // one hour back; 12:34:56.789 becomes 11:34:56.000.
            val at = System.currentTimeMillis() / 1000 * 1000 - 3_600_000
            val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
            server.readings["${mum.chiefId}/heartrate"] = mutableListOf(com.google.gson.Gson().toJsonTree(mapOf("Value" to 72, "DateTime" to utc.format(at))).asJsonObject)
            // getHeart is called directly and blocked on; first holds the card data with the max
            // and min times.
            val em = get<FamilyMemberViewModel>(FamilyMemberViewModel::class.java).getHeart(mum.chiefId).blockingGet().first
            val local = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(at)
            // With a single reading, the max and min times are both that reading's time in local
            // format.
            assertEquals(listOf(local, local), listOf(em.maxTime, em.minTime))
        } finally { TimeZone.setDefault(zone) }
    }
}
