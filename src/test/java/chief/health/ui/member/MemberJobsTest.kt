/*
 * Drives the member tab's settings and profile dialogs under Robolectric and checks what the
 * server keeps afterwards. Each test signs in through AnalyzeTestKit, shows a dialog on the
 * returned activity, pumps the main looper, then finds the shown dialog and its views through the
 * helpers below. The notification test asserts on the returned member object directly. The blood
 * type test reads the member back through the Koin-registered RepositoryImp.
 */
package chief.health.ui.member

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.retrofit.RepositoryImp
import chief.health.server.ChiefServer
import chief.health.ui.analyze.AnalyzeTestKit
import chief.health.ui.common.view.MsgDia
import chief.health.ui.member.account.view.MemberBloodtypeDia
import chief.health.ui.member.account.view.MemberChangePwdDia
import chief.health.ui.member.setting.main.view.MemberSettingDia
import chief.health.ui.member.setting.notify.view.NotifySettingDia
import java.time.Duration
import kotlin.math.abs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// Jobs of the member tab for a signed-in member of the backend stand-in. NavMemberMainFg waits for
// BaseApplication, so each screen is shown the way the tab (or its profile page) shows it, in a
// plain activity.
@RunWith(RobolectricTestRunner::class)
class MemberJobsTest {
    /**
     * Stopping Koin after each test leaves no global Koin context behind for the next sign-in.
     */
    @After fun tearDown() { stopKoin() }

    private lateinit var activity: AppCompatActivity
    private lateinit var member: ChiefServer.Member

    /**
     * Runs the main looper 100 times with a 20 ms sleep after each, about two seconds of real
     * time, so posted results can arrive before the next step.
     */
    private fun idle() { repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }

    private fun signIn() { AnalyzeTestKit.start().let { activity = it.first; member = it.second } }

    /**
     * Depth-first list of root and every descendant, root first; a view that is not a ViewGroup
     * yields only itself.
     */
    private fun views(root: View): List<View> = listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: listOf())

    /**
     * Takes the most recently added matching fragment; throws NoSuchElementException when none is
     * shown.
     */
    private inline fun <reified T : DialogFragment> shown(fm: FragmentManager): T = fm.fragments.filterIsInstance<T>().last()

    private fun message(fm: FragmentManager) = shown<MsgDia>(fm).requireView().findViewById<TextView>(R.id.textviewContent).text.toString()

    // Settings > notifications: the server's push switches are listed; turning one off is saved.
    @Test fun notificationSwitchIsSaved() {
        signIn()
        MemberSettingDia.newInstance().show(activity.supportFragmentManager)
        idle()
        val setting = shown<MemberSettingDia>(activity.supportFragmentManager)
        setting.requireView().findViewById<View>(R.id.toNotify).performClick()
        idle()
        val list = shown<NotifySettingDia>(setting.childFragmentManager).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Measuring and laying out by hand gives the list a size, so it attaches rows before
        // getChildAt reads them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        assertEquals(3, list.adapter!!.itemCount)
        // single() requires exactly one switch in the first row.
        views(list.getChildAt(0)).filterIsInstance<CompoundButton>().single().isChecked = false
        idle()
        assertEquals("N", member.pushSwitches.values.first())
    }

    // Profile > blood type: the tapped type scrolls to the middle, is saved to the server and comes back with the member.
    @Test fun bloodTypeIsSavedAndShownAgain() {
        signIn()
        MemberBloodtypeDia.newInstance().show(activity.supportFragmentManager)
        idle()
        val dia = shown<MemberBloodtypeDia>(activity.supportFragmentManager)
        val picker = dia.requireView().findViewById<RecyclerView>(R.id.blood)
        // A lambda, so each call reads the cells attached at that moment, after scrolling has
        // moved them.
        val cells = { (0 until picker.childCount).map { picker.getChildAt(it) } }
        val text = { cell: View -> views(cell).filterIsInstance<TextView>().single().text.toString() }
        cells().first { text(it).startsWith("O") }.performClick()
        // Advances the looper clock two seconds so the smooth scroll can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Picks the cell whose centre is nearest the picker's centre, e.g. nearest 540 when the
        // width is 1080, and compares only its first letter.
        assertEquals("O", text(cells().minBy { abs((it.left + it.right) / 2 - picker.width / 2) }).take(1))
        dia.requireView().findViewById<View>(R.id.save).performClick()
        idle()
        // blockingGet waits for the reply so the assertion sees what the server stored.
        val again = GlobalContext.get().get<RepositoryImp>().getMemberInfo(hashMapOf("ContainsHeadshot" to "false", "ContainsPreference" to "true")).blockingGet()
        assertEquals("O", again.bloodType)
    }
}
