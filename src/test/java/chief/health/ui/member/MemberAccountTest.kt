/*
 * Signs a new member in through AnalyzeTestKit, shows NavMemberMainFg, and taps the tile whose
 * text is "會員" to reach MemberAccountFg inside MemberMainDia. From there it drives the
 * change-password dialog with a wrong old password. The test checks that the server's error text
 * appears in a MsgDia and that the member's stored password has not changed.
 */
package chief.health.ui.member

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.server.ChiefServer
import chief.health.ui.activity.AuthActivity
import chief.health.ui.analyze.AnalyzeTestKit
import chief.health.ui.common.view.MsgDia
import chief.health.ui.member.account.view.MemberAccountFg
import chief.health.ui.member.account.view.MemberChangePwdDia
import chief.health.ui.member.account.view.MemberMainDia
import chief.health.ui.member.main.view.NavMemberMainFg
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The account page of the member centre (the member tab's "會員" tile): change password and log out,
// against the backend stand-in.
@RunWith(RobolectricTestRunner::class)
class MemberAccountTest {
    @After fun tearDown() = stopKoin()

    /**
     * Always runs all 100 rounds, about 2 seconds, so that posted work and background replies are
     * both drained; it does not stop early.
     */
    private fun idle() { repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }

    /**
     * Flattens a view tree depth-first with the parent first; for a view that is not a ViewGroup,
     * the list is just that view.
     */
    private fun views(root: View): List<View> = listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: listOf())

    /**
     * Takes the last match, meaning the child fragment added most recently; it throws if the child
     * fragment manager holds none of type T.
     */
    private inline fun <reified T : Fragment> Fragment.child(): T = childFragmentManager.fragments.filterIsInstance<T>().last()

    /**
     * Both fields are set only by openAccountPage, which has to run before either one is read.
     */
    private lateinit var activity: AppCompatActivity
    private lateinit var member: ChiefServer.Member

    // Signs a new member in, then opens the account page as the member tab's "會員" tile does.
    private fun openAccountPage(): MemberAccountFg {
        AnalyzeTestKit.start().let { activity = it.first; member = it.second }
        val tab = NavMemberMainFg.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val tiles = tab.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // A RecyclerView creates no rows until it has been measured and laid out; 1080×4000 px is
        // tall enough for every tile to be bound as a child.
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        tiles.layout(0, 0, 1080, 4000)
        (0 until tiles.childCount).map { tiles.getChildAt(it) }.first { views(it).any { v -> (v as? TextView)?.text == "會員" } }.performClick()
        idle()
        // The account page is two fragment levels down: MemberMainDia sits in the tab's child
        // manager, and MemberAccountFg sits in the dialog's child manager.
        return tab.child<MemberMainDia>().child<MemberAccountFg>()
    }

    @Test fun wrongOldPasswordGetsTheServersError() {
        val account = openAccountPage()
        account.requireView().findViewById<View>(R.id.changePwd).performClick()
        idle()
        val dia = account.child<MemberChangePwdDia>()
        dia.requireView().findViewById<EditText>(R.id.oriPwd).setText("wrong12")
        dia.requireView().findViewById<EditText>(R.id.newPwd).setText("newpass1")
        dia.requireView().findViewById<EditText>(R.id.newPwdConfirm).setText("newpass1")
        dia.requireView().findViewById<View>(R.id.save).performClick()
        idle()
        // The error text is the one the server returns for a mismatched old password, shown in the
        // MsgDia that opens under the change-password dialog.
        assertEquals("舊密碼錯誤", dia.child<MsgDia>().requireView().findViewById<TextView>(R.id.textviewContent).text.toString())
        // The password seeded by AnalyzeTestKit is still there, so a failed change wrote nothing.
        assertEquals("pass1234", member.pwd)
    }
}
