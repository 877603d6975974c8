package chief.health.ui.analyze

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.ui.analyze.anahistory.view.HistoryOtherDia
import chief.health.ui.analyze.healthscore.data.ListItem
import chief.health.manager.PreferManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

// A detail dialog's "last 3 months" list shows one row per history item with its date, memo and score.
@RunWith(RobolectricTestRunner::class)
class HistoryOtherDiaTest {
    @After fun tearDown() { stopKoin() }

    @Test fun showsHistoryRows() {
        // BaseApplication is not in the build yet: start the PreferManager the dialogs inject.
        startKoin { modules(module { single { PreferManager.getInstance(RuntimeEnvironment.getApplication()) } }) }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dia = HistoryOtherDia.newInstance().setItems(listOf(ListItem("2026-12-01", 23.46f, "偏高"), ListItem("2026-11-01", 22f)))
        dia.show(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        val list = dia.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(2, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("23.5", row.findViewById<TextView>(R.id.textviewScore).text.toString())
        assertEquals("偏高", row.findViewById<TextView>(R.id.textviewEst).text.toString())
    }
}
