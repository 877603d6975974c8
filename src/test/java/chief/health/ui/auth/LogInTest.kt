/*
 * Shows LoginDia on a bare AppCompatActivity, types an account and password, taps login and checks
 * both the screen and the stored data. A refused password shows the server's error text in a
 * MsgDia child and leaves the success callback unfired. An accepted password fires
 * setOnLoginSuccess and stores the member through PreferManager. Each test first adds its own
 * member to ChiefServer.local and stores a reg id.
 */
package chief.health.ui.auth

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import chief.health.R
import chief.health.manager.PreferManager
import chief.health.server.ChiefServer
import chief.health.ui.auth.view.LoginDia
import chief.health.ui.common.view.MsgDia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Log-in with account and password (LoginDia, shown the way AuthActivity shows it, with the application's Koin module) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LogInTest {
    @After fun tearDown() { stopKoin() }

    /**
     * Polls in real time: each round drains the main looper and then sleeps 25 ms, for up to 400
     * rounds (about 10 s), which gives background work time to finish between rounds.
     */
    private fun waitFor(cond: () -> Boolean) {
        repeat(400) { ShadowLooper.idleMainLooper(); if (cond()) return; Thread.sleep(25) }
        fail("timed out")
    }

    @Test fun rightPasswordSignsInAndStoresTheMemberWrongOneShowsTheServersError() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val server = ChiefServer.local
        // A random eight-digit tail keeps this account apart from accounts other tests add to the
        // same server object.
        val acct = "09" + (10000000..99999999).random()
        server.members[acct] = ChiefServer.Member("C77", 3, acct, "pass1234", "小明", 1, mutableListOf())
        val preferManager = PreferManager.getInstance(activity)
        // The reg id is stored before login, and blockingGet waits until that write completes.
        preferManager.setRegId("reg-1").blockingGet()
        var signedIn = false
        val dia = LoginDia.newInstance().setOnLoginSuccess { signedIn = true }.setOnBackPress {}
        dia.show(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        val view = dia.requireView()
        view.findViewById<EditText>(R.id.edittextAcct).setText(acct)
        view.findViewById<EditText>(R.id.edittextPwd).setText("wrong999")
        view.findViewById<View>(R.id.textviewLogin).performClick()
        // The MsgDia must also have its view, since its text is read through requireView next.
        waitFor { dia.childFragmentManager.fragments.any { it is MsgDia && it.view != null } }
        val msg = dia.childFragmentManager.fragments.filterIsInstance<MsgDia>().single()
        // The dialog shows the server's own error string unchanged.
        assertEquals("invalid password", msg.requireView().findViewById<TextView>(R.id.textviewContent).text.toString())
        assertFalse(signedIn)

        view.findViewById<EditText>(R.id.edittextPwd).setText("pass1234")
        view.findViewById<View>(R.id.textviewLogin).performClick()
        waitFor { signedIn }
        // chiefId C77 comes from the seeded member and is read after the callback fired.
        assertEquals("C77", preferManager.getMemberData()!!.chiefId)
    }

    @Test fun tenCharacterEmailAccountSignsIn() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val acct = "ab@mail.tw" // ten characters, the length of a mobile number
        ChiefServer.local.members[acct] = ChiefServer.Member("C78", 2, acct, "pass1234", "小華", 2, mutableListOf())
        val preferManager = PreferManager.getInstance(activity)
        preferManager.setRegId("reg-1").blockingGet()
        val dia = LoginDia.newInstance().setOnLoginSuccess {}.setOnBackPress {}
        dia.show(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        dia.requireView().findViewById<EditText>(R.id.edittextAcct).setText(acct)
        dia.requireView().findViewById<EditText>(R.id.edittextPwd).setText("pass1234")
        dia.requireView().findViewById<View>(R.id.textviewLogin).performClick()
        // Success is judged only by the stored member, because the callback here does nothing.
        waitFor { preferManager.getMemberData()?.chiefId == "C78" }
    }
}
