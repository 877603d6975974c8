/*
 * Exercises the record tab's add, list and delete paths against ChiefServer.local, with the Koin
 * graph started by AnalyzeTestKit. Each test opens a dialog or fragment the way its screen does,
 * types into its fields and clicks through. It then reads back the visible views, the readings
 * stored on the server, or a view model's blocking result. waitFor drives the main looper until a
 * condition holds, and message reads and closes the MsgDia that each save or validation shows. A
 * test must therefore take each message before its next click. rows forces a layout pass so a
 * RecyclerView's children exist to be read and tapped.
 */
package chief.health.ui.record

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.ui.record.body.view.A1cTcTgAddDia
import chief.health.ui.record.body.view.A1cTcTgListDia
import chief.health.ui.record.food.view.AddWaterDia
import chief.health.ui.record.food.view.EditFoodItemDia
import chief.health.ui.record.food.view.RecordFoodDetailDia
import chief.health.ui.record.food.view.TextSearchFoodDia
import chief.health.ui.record.bmi.view.AddBMIDia
import chief.health.ui.record.bmi.view.RecordBMIDetailDia
import chief.health.ui.record.food.view.PhotoSearchFoodDia
import chief.health.ui.record.food.data.DietDataRp
import chief.health.ui.record.food.data.Food
import chief.health.ui.record.sleep.view.RecordSleepMutilDayMainFg
import chief.health.ui.record.sleep.view.RecordSleepSingleDayMainFg
import chief.health.ui.record.sport.data.HealthConnectSleepData
import chief.health.ui.record.sport.view.AddActivityDia
import chief.health.ui.record.sport.view.RecordTodayTrainDia
import chief.health.ui.record.sport.view.RecordActivityWalkDia
import chief.health.ui.record.sport.view.RecordSportFg
import chief.health.ui.record.sport.data.WorkoutDataRp
import chief.health.manager.DateTimeManager
import org.koin.java.KoinJavaComponent.get
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.server.ChiefServer
import chief.health.ui.analyze.AnalyzeTestKit
import chief.health.ui.common.view.MsgDia
import chief.health.ui.record.bp.view.RecordBloodDetailDia
import chief.health.ui.record.bp.view.RecordBloodFg
import chief.health.ui.record.bs.view.AddSugarDia
import chief.health.ui.record.bs.view.RecordSugarDetailDia
import chief.health.ui.record.food.viewmodel.FoodViewModel
import chief.health.ui.record.sleep.viewmodel.SleepViewModel
import chief.health.ui.record.sport.viewmodel.SportViewModel
import chief.health.ui.record.tempurature.view.AddTempturatureDia
import chief.health.ui.record.tempurature.view.RecordTempuratureDetailDia
import chief.health.ui.record.body.viewmodel.RecordBodyViewModel
import chief.health.extension.createJsonBody
import chief.health.ui.common.customselect.view.SelectDia
import chief.health.ui.record.bp.adapter.RecordBloodAdapter
import chief.health.ui.record.bp.adapter.RecordHeartAdapter
import chief.health.ui.record.bp.data.HeartRateDataRp
import chief.health.ui.record.bp.viewmodel.BpViewModel
import chief.health.ui.record.bmi.viewmodel.BmiViewModel
import chief.health.ui.record.tempurature.viewmodel.TempuratureViewModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The record tab's jobs against the backend stand-in, each opened the way its screen opens it. */
@RunWith(RobolectricTestRunner::class)
class RecordJobsTest {
    /**
     * The shared server keeps readings under "chiefId/type" keys, such as
     * "<chiefId>/bloodpressure".
     */
    private val server = ChiefServer.local
    private lateinit var activity: AppCompatActivity
    private lateinit var member: ChiefServer.Member

    /**
     * AnalyzeTestKit.start returns the activity and the signed-in member as a pair.
     */
    @Before fun setUp() { AnalyzeTestKit.start().let { activity = it.first; member = it.second } }

    @After fun tearDown() { stopKoin() }

    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!cond()) {
            // Gives up after 15 s. The failure lists the text of every MsgDia in the whole
            // fragment tree, which shows any validation message that stopped the flow.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; messages shown: " +
                allFragments(activity.supportFragmentManager.fragments).filterIsInstance<MsgDia>().map { texts(it.requireView()) } }
            // Sleeps before idling so that background Rx work can post its result before the
            // looper runs it.
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }

    /**
     * Depth-first: each fragment, followed by all fragments nested under its child fragment
     * manager.
     */
    private fun allFragments(fs: List<Fragment>): List<Fragment> = fs.flatMap { listOf(it) + allFragments(it.childFragmentManager.fragments) }

    /**
     * Collects the text of every TextView leaf, depth-first. Leaves that are not TextViews add
     * nothing.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    /** The text of the message dialogs the fragment shows (then closed with their button). */
    private fun message(f: Fragment): String {
        // Waits for a MsgDia whose view exists, because a dialog that is only added has no view to
        // read.
        waitFor("a message") { f.childFragmentManager.fragments.any { it is MsgDia && it.view != null } }
        // Takes the first MsgDia. This holds because each message is closed before this method
        // returns, so at most one stays open.
        val dia = f.childFragmentManager.fragments.first { it is MsgDia } as MsgDia
        // Joins title and content with a space and drops blank parts, so a content-only message
        // returns just its content.
        val text = listOf(R.id.textviewTitle, R.id.textviewContent).map { dia.requireView().findViewById<TextView>(it).text.toString() }.filter { it.isNotBlank() }.joinToString(" ")
        // Clicks the confirm button if the layout has one, and otherwise dismisses the dialog.
        // Either way it leaves before the next message call.
        dia.requireView().findViewById<View>(R.id.buttonSure)?.performClick() ?: dia.dismiss()
        ShadowLooper.idleMainLooper()
        return text
    }

    private fun <T : DialogFragment> shown(dia: T, show: (T) -> Unit): T {
        // Idling after show runs the commit, so the caller can use requireView() at once.
        show(dia); ShadowLooper.idleMainLooper(); return dia
    }

    private fun rows(dia: Fragment): RecyclerView {
        val list = dia.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Measures and lays out at 1080x1920. The RecyclerView creates its row views in the layout
        // pass, and without one, getChildAt(0) has nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list
    }

    /** Waits for the detail list to show n rows; with n > 0, taps the first row's more option (delete). */
    private fun listShows(dia: Fragment, n: Int) {
        // Compares the adapter's itemCount, not the visible children. A missing adapter counts as
        // -1, so waiting for 0 rows does not pass before the list is set up.
        waitFor("$n rows") { (rows(dia).adapter?.itemCount ?: -1) == n }
    }

    private fun deleteFirst(dia: Fragment) {
        val list = rows(dia)
        // The first row's more button is expected to remove the record. The wait then needs the
        // list to reach 0 rows.
        list.getChildAt(0).findViewById<View>(R.id.more).performClick()
        listShows(dia, 0)
    }

    @Test fun bloodPressureAddedShowsInSummaryAndListThenDeleted() {
        val tab = RecordBloodFg.newInstance()
        // commitNow adds the tab synchronously, so its view exists on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        tab.requireView().findViewById<View>(R.id.addRecord).performClick()
        ShadowLooper.idleMainLooper()
        // AddBloodDia opens as a child of the tab, so it is searched in the tab's child fragment
        // manager.
        val add = tab.childFragmentManager.fragments.first { it is chief.health.ui.record.bp.view.AddBloodDia } as DialogFragment
        val v = add.requireView()
        // A systolic value of 310 is above the 80~300 range the message names, so the first
        // confirm must be refused.
        v.findViewById<EditText>(R.id.highPressInput).setText("310")
        v.findViewById<EditText>(R.id.lowPressInput).setText("80")
        v.findViewById<EditText>(R.id.heartInput).setText("70")
        v.findViewById<View>(R.id.confirm).performClick()
        assertTrue(message(add).contains("(80~300)"))

        // Only systolic changes; the diastolic 80 and pulse 70 typed above stay in their fields.
        v.findViewById<EditText>(R.id.highPressInput).setText("128")
        v.findViewById<View>(R.id.confirm).performClick()
        assertEquals(activity.getString(R.string.saveSuccess), message(add))
        // The tab's summary refreshes after the save and shows the new systolic value.
        waitFor("the summary") { tab.requireView().findViewById<TextView>(R.id.sbpCurrent).text.toString() == "128" }

        val detail = shown(RecordBloodDetailDia.newInstance().setDays(7)) { it.show(tab.childFragmentManager) }
        listShows(detail, 1)
        deleteFirst(detail)
        // Deleting in the detail list must also empty the member's blood pressure readings on the
        // server.
        assertTrue(server.readings["${member.chiefId}/bloodpressure"]!!.isEmpty())
    }

    /**
     * Formats times the way the server stores them: UTC, to whole seconds, with a trailing Z.
     */
    private val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    @Test fun heartRateOfTheLastEveningWestOfUtcKeepsTheSummaryAndTwelveOClockReadsTwelve() {
        val zone = TimeZone.getDefault()
        // Moves the JVM default zone west of UTC. The finally block restores it, so later
        // assertions and tests keep the original zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try { // the server's times are UTC: 21:30 here is already the next day there
            val bp = get<BpViewModel>(BpViewModel::class.java)
            // Today at 21:30 in New York is 01:30 UTC on the next day under daylight time (UTC-4),
            // or 02:30 under standard time (UTC-5).
            val evening = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 21); set(Calendar.MINUTE, 30) }.timeInMillis
            assertTrue(bp.addHearRate(HeartRateDataRp(0, 72, 2, utc.format(evening), "app", "test")).blockingGet())
            // The 6-day range ends at that evening. The heart rate must still land in the
            // summary's first entry as "72.0", even though its UTC date is the next day.
            assertEquals("72.0", bp.getHeartEmData(evening - 6 * 86400000L, evening).blockingGet()[0])
        } finally { TimeZone.setDefault(zone) }
        val pm = activity.getString(R.string.pm); val am = activity.getString(R.string.am)
        val format = "yyyy-MM-dd'T'HH:mm:ss'Z'"
        // Hour 12 must read 12 with the pm label, and hour 0 must read 12:05 with the am label,
        // not 0:05.
        assertEquals("12:30 $pm", RecordBloodAdapter.getTimeForGroup(activity, "2024-05-01T12:30:00Z", format))
        assertEquals("12:05 $am", RecordBloodAdapter.getTimeForGroup(activity, "2024-05-01T00:05:00Z", format))
        assertEquals("12:30 $pm", RecordHeartAdapter.getTimeForGroup(activity, "2024-05-01T12:30:00Z", format))
    }

    @Test fun bloodSugarWithMealTimingAddedListedAndDeleted() {
        val add = shown(AddSugarDia.newInstance().setOnAddSuccess { }) { it.show(activity.supportFragmentManager) }
        val v = add.requireView()
        // 600 is above the 70.0~500.0 range, so this confirm is refused with a message.
        v.findViewById<EditText>(R.id.sugerInput).setText("600")
        v.findViewById<View>(R.id.confirm).performClick()
        assertTrue(message(add).contains("(70.0~500.0)"))
        v.findViewById<EditText>(R.id.sugerInput).setText("105")
        v.findViewById<View>(R.id.confirm).performClick()
        assertEquals(activity.getString(R.string.saveSuccess), message(add))
        val saved = server.readings["${member.chiefId}/bloodglucose"]!!.single()
        // The test never picks a meal timing, so the saved reading's non-empty MealTime comes from
        // the dialog itself.
        assertTrue(saved.get("MealTime").asString.isNotEmpty())

        val detail = shown(RecordSugarDetailDia.newInstance().setDays(7)) { it.show(activity.supportFragmentManager) }
        listShows(detail, 1)
        deleteFirst(detail)

        // a photo that showed no reading hands over 0, below the picker's list
        val read = shown(AddSugarDia.newInstance().setValue(0).setOnAddSuccess { }) { it.show(activity.supportFragmentManager) }
        // With a value of 0, tapping the field must open the SelectDia picker as a child of the
        // dialog.
        read.requireView().findViewById<View>(R.id.sugerInput).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(read.childFragmentManager.fragments.any { it is SelectDia })
    }

    @Test fun temperatureAddedListedAndDeleted() {
        val add = shown(AddTempturatureDia.newInstance().setOnAddSuccess { }) { it.show(activity.supportFragmentManager) }
        val v = add.requireView()
        // 55 is above 30.0~50.0, so the first confirm is refused.
        v.findViewById<EditText>(R.id.input).setText("55")
        v.findViewById<View>(R.id.confirm).performClick()
        assertTrue(message(add).contains("(30.0~50.0)"))
        v.findViewById<EditText>(R.id.input).setText("36.8")
        v.findViewById<View>(R.id.confirm).performClick()
        assertEquals(activity.getString(R.string.saveSuccess), message(add))
        assertEquals("36.8", server.readings["${member.chiefId}/bodytemperature"]!!.single().get("Value").asString)
        val now = System.currentTimeMillis()
        // getEmRange returns a pair whose first part is the summary row. With one reading, entries
        // 0 and 2 both equal it.
        val summary = get<TempuratureViewModel>(TempuratureViewModel::class.java).getEmRange(now - 6 * 86400000L, now).blockingGet().first
        assertEquals(listOf("36.8", "36.8"), listOf(summary[0], summary[2]))

        val detail = shown(RecordTempuratureDetailDia.newInstance().setDays(7)) { it.show(activity.supportFragmentManager) }
        listShows(detail, 1)
        deleteFirst(detail)
    }

    @Test fun foodSearchedByTextWaterAddedDayListedAndDeleted() {
        val search = shown(TextSearchFoodDia.newInstance().setOnGetGood { }) { it.show(activity.supportFragmentManager) }
        search.requireView().findViewById<EditText>(R.id.input).setText("白飯")
        search.requireView().findViewById<View>(R.id.search).performClick()
        listShows(search, 1)
        // Tapping a search result opens EditFoodItemDia as a child of the search dialog.
        rows(search).getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        val edit = search.childFragmentManager.fragments.first { it is EditFoodItemDia }
        edit.requireView().findViewById<EditText>(R.id.SERVE).setText(".") // a serving typed as ".5"

        var added = false
        val water = shown(AddWaterDia.newInstance().setTimeInMillis(System.currentTimeMillis() - 60000).setOnAddSuccess { added = true }) { it.show(activity.supportFragmentManager) }
        water.requireView().findViewById<EditText>(R.id.waterInput).setText("500")
        water.requireView().findViewById<View>(R.id.confirm).performClick()
        // added only turns true in the success callback, so this waits for the server round trip.
        waitFor("the water record") { added }

        // what RecordFoodFg loads for the day: the summary first, then the day's diets
        val foodViewModel = get<FoodViewModel>(FoodViewModel::class.java)
        // The same millis for start and end ask for a single day. Element 0 is the day's summary
        // and element 1 its first diet.
        val day = foodViewModel.getData(System.currentTimeMillis(), System.currentTimeMillis()).blockingGet()
        // The summary's water total is the 500 entered above.
        assertEquals(500f, (day[0] as chief.health.ui.record.food.data.DietSummaryRp).curr_water)
        val diet = day[1] as DietDataRp
        var deleted = false
        val detail = shown(RecordFoodDetailDia.newInstance().setDiet(diet).setOnDeleteSuccess { deleted = true }) { it.show(activity.supportFragmentManager) }
        // The diet opened in the detail lists the water entry among its foods.
        assertTrue(detail.requireView().findViewById<TextView>(R.id.foods).text.contains("水"))
        detail.requireView().findViewById<View>(R.id.delete).performClick()
        waitFor("the delete") { deleted }
        // After the delete callback, the member has no diets left on the server.
        assertTrue(server.diets[member.chiefId]!!.isEmpty())
    }

    @Test fun workoutAddedListedForTheDayAndDeleted() {
        // An hour in the past, so the workout is dated before the list below is opened for now.
        val add = shown(AddActivityDia.newInstance().setTimeInMillis(System.currentTimeMillis() - 3600000).setOnAddSuccess { }) { it.show(activity.supportFragmentManager) }
        val v = add.requireView()
        v.findViewById<EditText>(R.id.duration).setText("30")
        v.findViewById<EditText>(R.id.distance).setText("3")
        v.findViewById<EditText>(R.id.burn).setText("2000")
        v.findViewById<View>(R.id.confirm).performClick()
        // 2000 is above the 0~1000 burn range, so the first confirm is refused.
        assertTrue(message(add).contains("(0~1000)"))
        v.findViewById<EditText>(R.id.burn).setText("200")
        v.findViewById<View>(R.id.confirm).performClick()
        assertEquals(activity.getString(R.string.saveSuccess), message(add))

        val today = shown(RecordTodayTrainDia.newInstance().setTimeInMillis(System.currentTimeMillis())) { it.show(activity.supportFragmentManager) }
        listShows(today, 1)
        rows(today).getChildAt(0).findViewById<View>(R.id.more).performClick()
        ShadowLooper.idleMainLooper()
        // The more button opens a MoreDia as a child of the day's list, and its delete action
        // removes the workout.
        val more = today.childFragmentManager.fragments.first { it is chief.health.ui.common.view.MoreDia }
        more.requireView().findViewById<View>(R.id.delete).performClick()
        listShows(today, 0)
    }

    @Test fun labValueAddedAndListed() {
        val list = shown(A1cTcTgListDia.newInstance().setType(A1cTcTgAddDia.TYPE_A1C).setOnAddSuccess { }) { it.show(activity.supportFragmentManager) }
        list.requireView().findViewById<View>(R.id.add).performClick()
        ShadowLooper.idleMainLooper()
        // Tapping add opens A1cTcTgAddDia as a child of the list dialog.
        val add = list.childFragmentManager.fragments.first { it is A1cTcTgAddDia } as A1cTcTgAddDia
        add.requireView().findViewById<EditText>(R.id.value).setText("5.6")
        add.requireView().findViewById<View>(R.id.save).performClick()
        // This dialog's save shows its own success text rather than the shared saveSuccess string.
        assertEquals("新增成功", message(add))
        listShows(list, 1)
        val index = get<RecordBodyViewModel>(RecordBodyViewModel::class.java).getBodyIndex().blockingGet()
        // The body index the view model fetches now carries 5.6 as its A1C value.
        assertEquals(5.6, index.a1C, 0.001)
    }

    @Test fun sleepSingleDayAndSevenDaysFromTheServersData() {
        // Ends the sleep an hour ago, so the 7-hour night lies entirely in the past.
        val end = System.currentTimeMillis() - 3600000
        assertTrue(get<SleepViewModel>(SleepViewModel::class.java)
            .addSleep(HealthConnectSleepData(end - 7 * 3600000, end, HealthConnectSleepData.deepSleep, "watch")).blockingGet())

        val single = RecordSleepSingleDayMainFg.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, single).commitNow()
        // A loose match: any text on the single-day screen containing 7, for the 7-hour total.
        waitFor("the night's total") { texts(single.requireView()).any { it.contains("7") } }

        val week = RecordSleepMutilDayMainFg.newInstance()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, week).commitNow()
        // avgTime must hold something other than "-" or empty, which counts as no data loaded yet.
        waitFor("the week's average") { week.requireView().findViewById<TextView>(R.id.avgTime)?.text?.toString()?.let { it != "-" && it.isNotEmpty() } == true }
    }

    @Test fun sleepFromElevenPmSentInUtcAndTheNightsSpo2Averaged() {
        val sleep = get<SleepViewModel>(SleepViewModel::class.java)
        // 23:00 yesterday in the default zone, trimmed to whole seconds to match the second
        // precision of the UTC format.
        val start = Calendar.getInstance().apply { add(Calendar.DATE, -1); set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }.timeInMillis / 1000 * 1000
        assertTrue(sleep.addSleep(HealthConnectSleepData(start, start + 7 * 3600000, HealthConnectSleepData.deepSleep, "watch")).blockingGet())
        // The stored START_TIME is the UTC form of that local 23:00.
        assertEquals(utc.format(start), server.sleeps[member.chiefId]!!.single().get("START_TIME").asString)

        // toSpo2JsonObject gives the night one SpO2 point of 90. A second point of 98 at the same
        // start time is then added.
        val night = HealthConnectSleepData(start, start).toSpo2JsonObject("watch", 90)
        night.getAsJsonArray("SPO2").add(JsonObject().apply { addProperty("x", night.get("START_TIME").asString); addProperty("y", 98) })
        val upload = JsonObject().apply { addProperty("SOURCE_ID", "watch"); add("DATA", JsonArray().apply { add(night) }) }
        // Uploading the night through the repository puts both points on the server.
        assertTrue(get<RepositoryImp>(RepositoryImp::class.java).uploadusersleeps(upload.toString().createJsonBody()).blockingGet())
        // The average of 90 and 98 is 94, which is what the single-day SpO2 summary reports.
        assertEquals("94", sleep.getSingleDayO2(activity, start).blockingGet().single().avgSpO2)
        // Both points sit at the night's start, so each chart x reads 23:00 in the local zone.
        assertEquals(listOf("23:00", "23:00"), sleep.getSingleDaySleep(start).blockingGet().flatMap { it.spo2ChartDatas }.map { it.x })
    }

    @Test fun photoRecognitionFindsTheFoodAddedWithThatPhotoWhileTheQuotaLasts() {
        // An 8x8 red PNG in the cache directory serves as the meal photo.
        val photo = java.io.File(activity.cacheDir, "meal.png")
        photo.outputStream().use { out ->
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.RED) }
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out)
        }
        val foodViewModel = get<FoodViewModel>(FoodViewModel::class.java)
        val curry = Food().apply { FOOD_NAME = "咖哩飯"; CALORIES = "650"; TOTAL_FAT = "20"; TOTAL_CARBS = "90"; PROTEIN = "18"; WEIGHT = "350" }
        // The food is added with this photo's path, so recognising the same photo is expected to
        // return it.
        assertTrue(foodViewModel.addFoodItem(curry, photo.path).blockingGet())
        // One photo search remains: the first search finds the food, and the second reports the
        // limit.
        server.photoQuota[member.chiefId] = 1
        assertTrue(foodViewModel.isPhotoSearchable().blockingGet())

        var found: Food? = null
        var overLimit = false
        // found is set only by the food callback, and overLimit only by the limit callback.
        shown(PhotoSearchFoodDia.newInstance().setFilePath(photo.path).setOnGetFood { food, _ -> found = food }.setOnOverLimit { overLimit = true }) { it.show(activity.supportFragmentManager) }
        waitFor("the recognised food") { found != null }
        assertEquals("咖哩飯", found!!.FOOD_NAME)
        assertEquals(650.0, found!!.CALORIES!!.toDouble(), 0.01)

        shown(PhotoSearchFoodDia.newInstance().setFilePath(photo.path).setOnGetFood { _, _ -> }.setOnOverLimit { overLimit = true }) { it.show(activity.supportFragmentManager) }
        waitFor("the used-up quota") { overLimit }
        // Once the quota is used, isPhotoSearchable turns false.
        assertTrue(!foodViewModel.isPhotoSearchable().blockingGet())
    }

    @Test fun weightAddedWithItsBmiListedAndDeleted() {
        // Sets height 170 on the server profile, then refetches the member, so the saved member
        // data has the height the BMI needs.
        member.profile.addProperty("Height", 170)
        val preferManager = PreferManager.getInstance(activity.application)
        preferManager.setMemberData(get<RepositoryImp>(RepositoryImp::class.java).getMemberInfo(hashMapOf()).blockingGet()).blockingGet()
        val add = shown(AddBMIDia.newInstance().setOnAddSuccess { }) { it.show(activity.supportFragmentManager) }
        val v = add.requireView()
        // 1200 is above the 10.0~1000.0 weight range, so the first confirm is refused.
        v.findViewById<EditText>(R.id.inputWeight).setText("1200")
        v.findViewById<View>(R.id.confirm).performClick()
        assertTrue(message(add).contains("(10.0~1000.0)"))
        v.findViewById<EditText>(R.id.inputWeight).setText("65")
        v.findViewById<View>(R.id.confirm).performClick()
        assertEquals(activity.getString(R.string.saveSuccess), message(add))
        // 65 / 1.70² = 65 / 2.89 ≈ 22.49, stored as "22.5".
        assertEquals("22.5", server.readings["${member.chiefId}/bodymass"]!!.single().get("BMI").asString)
        // Saving the weight also updates the weight in the member data held by PreferManager.
        assertEquals(65f, preferManager.getMemberData()!!.weight)
        // the summary's first row (the W row) is the weight's, subject 1010190 as the family weight card reads it
        val now = System.currentTimeMillis()
        val (weightRow, bmiRow) = get<BmiViewModel>(BmiViewModel::class.java).getEmData(now - 86400000L, now).blockingGet()
        // Each row has three entries. With a single reading, the three weight values are all 65.0
        // and the three BMI values are all 22.5.
        assertEquals(listOf("65.0", "65.0", "65.0", "22.5", "22.5", "22.5"), (weightRow + bmiRow).toList())

        val detail = shown(RecordBMIDetailDia.newInstance().setDays(7)) { it.show(activity.supportFragmentManager) }
        listShows(detail, 1)
        deleteFirst(detail)
    }

    @Test fun stepsDetailShowsTheDaysStepsFromTheActivityTab() {
        val sport = get<SportViewModel>(SportViewModel::class.java)
        val now = System.currentTimeMillis() - 60000
        // the day's total as the Health Connect sync uploads it, and a walk with its steps
        assertTrue(sport.addDailyStep(listOf(DateTimeManager.getTimeString(now, "yyyy-MM-dd") to 4200), "health connect").blockingGet())
        assertTrue(sport.add(WorkoutDataRp(activityType = "1", duration = 1800, distance = 3000, energyBurned = 150.0,
            dateTime = DateTimeManager.getDateTime(now), sourceId = "app", stepCount = 4200, sourceName = "test")).blockingGet())

        val today = DateTimeManager.getTimeString(now, "yyyy-MM-dd")
        sport.dateChange(activity, today); sport.dateChange(activity, today) // a pull to refresh before the month's status came back
        val tab = RecordSportFg.newInstance() // as RecordMainFg's activity tab builds it
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        // rows(tab) forces a layout, so the first row exists once the day's data has arrived.
        waitFor("the day's steps") { rows(tab).getChildAt(0)?.findViewById<TextView>(R.id.todayStep)?.text?.toString() == "4200" }
        rows(tab).getChildAt(0).findViewById<View>(R.id.walk).performClick()
        ShadowLooper.idleMainLooper()
        // Tapping the walk entry opens RecordActivityWalkDia as a child of the tab.
        val walk = tab.childFragmentManager.fragments.first { it is RecordActivityWalkDia }
        waitFor("the steps chart") {
            // The chart's first series must add up to the day's 4200 steps.
            walk.requireView().findViewById<com.github.mikephil.charting.charts.LineChart>(R.id.chart).series.firstOrNull()?.sum() == 4200f }
    }
}
