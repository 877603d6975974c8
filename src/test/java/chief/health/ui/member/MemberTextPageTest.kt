/*
 * Checks under Robolectric that ShowTextDia, given type 2, fills its content and page title with
 * the rule strings. A bare AppCompatActivity hosts the dialog, and the main looper is drained so
 * the dialog's view exists. The two TextViews are then compared with the string resources.
 */
package chief.health.ui.member

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import chief.health.R
import chief.health.ui.member.more.view.ShowTextDia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The more page's text pages: ShowTextDia shows the text its type names. */
@RunWith(RobolectricTestRunner::class)
class MemberTextPageTest {
    /**
     * Stops the global Koin context after each test, so a context started during one test does not
     * carry into the next.
     */
    @After fun tearDown() { stopKoin() }

    @Test fun showTextDiaShowsTheTextOfItsType() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dia = ShowTextDia.newInstance().setType(2)
        dia.show(activity.supportFragmentManager)
        // Showing a DialogFragment commits asynchronously. Idling the main looper runs that
        // commit, so requireView() below has a view to search.
        ShadowLooper.idleMainLooper()
        val content = dia.requireView().findViewById<TextView>(R.id.content).text.toString()
        assertEquals(activity.getString(R.string.showText_rule), content)
        assertEquals(activity.getString(R.string.showText_ruleTitle),
            dia.requireView().findViewById<TextView>(R.id.pageTitle).text.toString())
    }
}
