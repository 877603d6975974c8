/*
 * Shows the login guide pager and a GuideDia coach mark as dialogs on a bare activity and checks
 * paging, closing and the read flag. Paging time comes from an RxJava TestScheduler installed as
 * the computation scheduler, so five seconds pass without real waiting. tearDown resets
 * RxJavaPlugins so later tests get real schedulers again.
 */
package chief.health.ui.common

import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import chief.health.R
import chief.health.manager.PreferManager
import chief.health.ui.auth.view.LoginGuildDia
import chief.health.ui.common.guide.view.GuideDia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

// The first-run guide pager and a screen's one-time coach mark, shown the way their openers show
// them (BaseFullDia.show).
@RunWith(RobolectricTestRunner::class)
class FirstRunScreensTest {
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        stopKoin()
        RxJavaPlugins.reset()
    }

    @Test
    fun guidePagesOnEveryFiveSecondsAndSkipCloses() {
        val clock = TestScheduler()
        // Installed before show so the dialog's timer is created on the test scheduler.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        LoginGuildDia.newInstance().show(activity.supportFragmentManager)
        // Runs the show transaction at once so the fragment and its dialog exist.
        activity.supportFragmentManager.executePendingTransactions()
        val dia = activity.supportFragmentManager.fragments.single() as LoginGuildDia
        // Views are looked up on the dialog rather than on the fragment's view.
        val pager = dia.dialog!!.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(0, pager.currentItem)
        // Five virtual seconds fire one tick, which moves the pager from page 0 to page 1.
        // idleMainLooper then runs any main-thread work the tick queued.
        clock.advanceTimeBy(5, TimeUnit.SECONDS)
        ShadowLooper.idleMainLooper()
        assertEquals(1, pager.currentItem)
        dia.dialog!!.findViewById<ImageView>(R.id.skip).performClick()
        activity.supportFragmentManager.executePendingTransactions()
        // Skip removes the dialog fragment, leaving the manager empty.
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
    }

    @Test
    fun coachMarkIsMarkedReadAndCloseRunsNext() {
        var next = false
        GuideDia.newInstance().setKey(GuideDia.STARTGUIDE_HOME).seOnNext { next = true }
            .show(activity.supportFragmentManager)
        activity.supportFragmentManager.executePendingTransactions()
        // The key already counts as read once the guide is shown, before it is closed.
        assertTrue(PreferManager.getInstance(activity).isGuideReaded(GuideDia.STARTGUIDE_HOME))
        val dia = activity.supportFragmentManager.fragments.single() as GuideDia
        dia.dialog!!.findViewById<ImageView>(R.id.close).performClick()
        activity.supportFragmentManager.executePendingTransactions()
        // Closing both runs the seOnNext callback and removes the dialog.
        assertTrue(next)
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
    }
}
