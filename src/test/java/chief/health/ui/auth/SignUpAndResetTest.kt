/*
 * Runs the registration dialog chain and the forgotten-password dialog on a bare activity, typing
 * through the text and click extensions. One-time codes are read straight from the server's otps
 * map. clickForOtp snapshots the map's keys, clicks, and waits for exactly one new key, so a code
 * left by an earlier request is never returned. Results are checked both on screen, through
 * lastMsg, and in server.members.
 */
package chief.health.ui.auth

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import chief.health.R
import chief.health.server.ChiefServer
import chief.health.ui.auth.view.ForgetDia
import chief.health.ui.auth.view.RegisterDia
import chief.health.ui.auth.view.RegisterFillDia
import chief.health.ui.auth.view.RegisterSuccessDia
import chief.health.ui.common.view.MsgDia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Sign-up (RegisterDia → RegisterFillDia → RegisterSuccessDia) and the password reset (ForgetDia) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignUpAndResetTest {
    private lateinit var activity: AppCompatActivity
    /**
     * A single shared server object; each test uses a fresh account so members added by other
     * tests do not collide.
     */
    private val server = ChiefServer.local

    @Before fun setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @After fun tearDown() { stopKoin() }

    private fun waitFor(cond: () -> Boolean) {
        repeat(400) { ShadowLooper.idleMainLooper(); if (cond()) return; Thread.sleep(25) }
        fail("timed out")
    }

    private fun Fragment.text(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)
    /**
     * Each click drains the looper once, so a dialog the click opens is present afterwards.
     */
    private fun Fragment.click(id: Int) { requireView().findViewById<View>(id).performClick(); ShadowLooper.idleMainLooper() }
    /**
     * Text of the newest MsgDia child, or null if none exists or its view is gone.
     */
    private fun Fragment.lastMsg() = childFragmentManager.fragments.filterIsInstance<MsgDia>().lastOrNull()
        ?.view?.findViewById<TextView>(R.id.textviewContent)?.text?.toString()

    /** Clicks [id] and returns the code of the OTP the server sends. */
    private fun Fragment.clickForOtp(id: Int): String {
        val before = server.otps.keys.toSet()
        click(id)
        waitFor { (server.otps.keys - before).isNotEmpty() }
        // single throws if one click issued two codes.
        return server.otps[(server.otps.keys - before).single()]!!
    }

    @Test fun signUpCreatesTheAccountAfterRefusingAnEmptyNickname() {
        val acct = "09" + (10000000..99999999).random()
        var signedUp: Triple<String, String, Int>? = null
        val dia = RegisterDia.newInstance().setOnSuccess { a, p, t -> signedUp = Triple(a, p, t) }
        dia.show(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        dia.text(R.id.edittextAcct, acct)
        dia.text(R.id.edittextPwd, "pass1234")
        dia.text(R.id.edittextPwd2, "pass1234")
        dia.text(R.id.edittextOtp, dia.clickForOtp(R.id.sendConfimOtp))
        // Waits until the OTP button label ends with ')', the state it reaches once the code
        // request has gone through.
        waitFor { dia.requireView().findViewById<TextView>(R.id.sendConfimOtp).text.endsWith(")") }
        dia.click(R.id.next)

        // RegisterFillDia must already be open, because click drained the looper; single fails if
        // there is none or more than one.
        val fill = dia.childFragmentManager.fragments.filterIsInstance<RegisterFillDia>().single()
        fill.requireView().findViewById<CheckBox>(R.id.checkboxAgree).isChecked = true
        fill.click(R.id.next)
        // Agreeing without a nickname is refused with the regB_plsFillCallName message.
        assertEquals(activity.getString(R.string.regB_plsFillCallName), fill.lastMsg())

        fill.text(R.id.callName, "小明")
        fill.click(R.id.next)
        waitFor { dia.childFragmentManager.fragments.any { it is RegisterSuccessDia && it.view != null } }
        assertEquals("小明", server.members[acct]!!.nickname)
        dia.childFragmentManager.fragments.filterIsInstance<RegisterSuccessDia>().single().click(R.id.startUse)
        // setOnSuccess receives the account, the password and 3 for this phone-style account.
        assertEquals(Triple(acct, "pass1234", 3), signedUp)
    }

    @Test fun forgottenPasswordIsResetOnlyWithTheSentCode() {
        // nanoTime makes the e-mail account unique on every run.
        val acct = "reset${System.nanoTime()}@mail.example"
        server.members[acct] = ChiefServer.Member("C9", 2, acct, "old12345", "n", 2, mutableListOf())
        val dia = ForgetDia.newInstance()
        dia.show(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        dia.text(R.id.acct, acct)
        val code = dia.clickForOtp(R.id.sendConfim)
        waitFor { dia.lastMsg() == "驗證碼已寄出" }
        dia.text(R.id.pwd, "new12345")
        dia.text(R.id.pwd2, "new12345")
        // Builds a code that differs in every position: each digit goes up by one and 9 wraps to
        // 0, so 123459 becomes 234560.
        val wrong = code.map { if (it == '9') '0' else it + 1 }
        listOf(R.id.code1, R.id.code2, R.id.code3, R.id.code4, R.id.code5, R.id.code6).forEachIndexed { i, id -> dia.text(id, "${wrong[i]}") }
        dia.click(R.id.resetPwd)
        waitFor { dia.lastMsg() == "驗證碼錯誤" }
        // The refused attempt leaves the stored password unchanged.
        assertEquals("old12345", server.members[acct]!!.pwd)

        // The same six fields are refilled with the real code, one digit each.
        listOf(R.id.code1, R.id.code2, R.id.code3, R.id.code4, R.id.code5, R.id.code6).forEachIndexed { i, id -> dia.text(id, "${code[i]}") }
        dia.click(R.id.resetPwd)
        waitFor { dia.lastMsg() == "修改成功" }
        assertEquals("new12345", server.members[acct]!!.pwd)
    }
}
