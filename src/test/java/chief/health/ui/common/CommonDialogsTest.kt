/*
 * Shows InputDia and GetKeyDia on a bare AppCompatActivity and drives them through their
 * callbacks. InputDia must stay added while its validator returns false and close once it returns
 * true. GetKeyDia is checked against the key entry the server recorded.
 */
package chief.health.ui.common

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import chief.health.R
import chief.health.server.ChiefServer
import chief.health.ui.common.view.GetKeyDia
import chief.health.ui.common.view.InputDia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The shared input and key dialogs, shown the way their callers show them. */
@RunWith(RobolectricTestRunner::class)
class CommonDialogsTest {
    private lateinit var activity: AppCompatActivity

    @Before fun setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @After fun tearDown() { stopKoin() }

    @Test fun inputDiaClosesOnlyWhenTheValidatorTakesTheText() {
        var height = 0f
        // The validator parses the text as a float, stores it, and returns true only when parsing
        // succeeded; "abc" parses to null and so gives false.
        val dia = InputDia.newInstance().setStr("").setType(0).setOnValid { str ->
            str.toFloatOrNull()?.let { height = it } != null
        }
        dia.show(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        val input = dia.requireView().findViewById<EditText>(R.id.input)
        input.setText("abc")
        dia.requireView().findViewById<View>(R.id.sure).performClick()
        ShadowLooper.idleMainLooper()
        // The dialog is still added because the validator returned false.
        assertTrue(dia.isAdded)
        input.setText("172.5")
        dia.requireView().findViewById<View>(R.id.sure).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(172.5f, height)
        assertFalse(dia.isAdded)
    }

    @Test fun getKeyDiaHandsOverTheKeyAndIvTheServerGave() {
        val server = ChiefServer.local
        var got: Pair<String, String>? = null
        GetKeyDia.newInstance().setOnSuccess { key, iv -> got = key to iv }.show(activity.supportFragmentManager)
        repeat(400) { ShadowLooper.idleMainLooper(); if (got != null) return@repeat; Thread.sleep(25) }
        // Finds the one stored entry whose Key equals the delivered key; single fails if none or
        // several match. Its IV is then compared with the delivered one.
        val given = server.encodingKeys.values.single { it["Key"] == got?.first }
        assertEquals(given["IV"], got!!.second)
        // The delivered key is 16 characters long.
        assertEquals(16, got!!.first.length)
    }
}
