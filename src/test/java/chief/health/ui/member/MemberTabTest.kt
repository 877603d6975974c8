/*
 * Each test builds a fresh member and lets an optional setUp seed that member's points, orders or
 * preferences. The test then signs the member in through AnalyzeTestKit and taps one tile of
 * NavMemberMainFg, so every screen opens the way the tab opens it. Assertions look at rendered
 * texts, at ChiefServer.local's maps, or at intents and URLs. XML screens are made to bind by
 * lay() and idle(); the Compose screens are driven through their semantics tree with frames(),
 * which moves the looper clock forward.
 */
package chief.health.ui.member

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.manager.PreferManager
import chief.health.server.ChiefServer
import chief.health.ui.analyze.AnalyzeTestKit
import chief.health.ui.member.account.view.MemberMainDia
import chief.health.ui.member.main.view.NavMemberMainFg
import chief.health.ui.member.main.view.MallWebViewDia
import chief.health.ui.member.point.view.PointDia
import chief.health.ui.member.more.view.MemberMoreDia
import chief.health.ui.member.setting.main.view.MemberSettingDia
import chief.health.ui.member.setting.recordpriority.view.RecordPriorityDia
import chief.health.ui.member.setting.recordpriority.adapter.RecordPriorityAdapter
import chief.health.ui.member.taborder.view.TabOrderDia
import chief.health.ui.member.taborder.adapter.TabOrderAdapter
import chief.health.ui.member.account.view.MemberSchemeDia
import chief.health.ui.member.account.view.MemberProfileSettingFg
import chief.health.ui.member.account.view.BindPhoneDia
import chief.health.ui.member.account.view.MemberAccountFg
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import chief.health.ui.member.trade.view.TradeListDia
import chief.health.ui.common.view.simpledatepick.view.SimpleDatePickerDia
import chief.health.ui.member.upgrade.view.BillDia
import chief.health.ui.member.upgrade.view.UpgradeDia
import chief.health.ui.member.upgrade.view.UpgradeSubDetailFg
import chief.health.ui.common.view.MsgDia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// Jobs of the member tab's tiles for a signed-in member of the backend stand-in, each opened as the
// tab opens it.
@RunWith(RobolectricTestRunner::class)
class MemberTabTest {
    @After fun tearDown() = stopKoin()

    /**
     * Always 100 rounds of idle and a 20 ms sleep, about 2 seconds, so server replies have time to
     * come back.
     */
    private fun idle() { repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }

    private fun views(root: View): List<View> = listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: listOf())

    /**
     * Measures and lays out at 1080×4000 px; this is needed before RecyclerView or ViewPager2
     * content exists as child views.
     */
    private fun lay(v: View) { v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); v.layout(0, 0, 1080, 4000) }

    /**
     * The most recently added child fragment of type T; it throws if there is none.
     */
    private inline fun <reified T : Fragment> Fragment.child(): T = childFragmentManager.fragments.filterIsInstance<T>().last()

    /**
     * Texts of every TextView under root in depth-first order, which is what row assertions
     * compare against.
     */
    private fun texts(root: View) = views(root).mapNotNull { (it as? TextView)?.text?.toString() }

    /**
     * One shared server object; members are told apart by unique ids, not by resetting the server.
     */
    private val server = ChiefServer.local
    private lateinit var activity: AppCompatActivity
    private lateinit var member: ChiefServer.Member
    private lateinit var tab: NavMemberMainFg

    // Signs a new member in, shows the member tab and taps the tile with the given label.
    private fun tapTile(label: String, setUp: (ChiefServer.Member) -> Unit = {}) {
        // setUp runs on the member before sign-in, so anything it seeds is already on the server
        // when the tab first loads.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        member = ChiefServer.Member("C${System.nanoTime() % 100000000}", 1, "tab${System.nanoTime()}@mail.example", "pass1234", "Amy", 2, mutableListOf())
        setUp(member)
        AnalyzeTestKit.signIn(activity, member)
        tab = NavMemberMainFg.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val tiles = tab.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        lay(tiles)
        (0 until tiles.childCount).map { tiles.getChildAt(it) }.first { label in texts(it) }.performClick()
        idle()
    }

    /**
     * Keeps the first 19 characters of Instant.toString, which is the date and time to whole
     * seconds, and adds back "Z", so "...T12:00:00.123456Z" becomes "...T12:00:00Z".
     */
    private fun now() = java.time.Instant.now().toString().take(19) + "Z"

    // Member centre: the current points (received minus redeemed), then the points page's received and redeemed records.
    @Test fun pointsBalanceAndHistory() {
        tapTile("會員") { m ->
            m.points.add(mapOf("PTCode" to "reg", "Point" to 0, "TransTime" to now(), "TransAmt" to "100", "TransDesc" to "reg"))
            m.redeems.add(mapOf("CP" to 0, "BP" to 30, "GoodsName" to "Coupon", "RedeemTime" to now()))
        }
        val centre = tab.child<MemberMainDia>()
        assertEquals("70", centre.requireView().findViewById<TextView>(R.id.textviewPoint).text.toString())
        centre.requireView().findViewById<View>(R.id.linearlayoutToPoint).performClick()
        idle()
        val points = centre.child<PointDia>()
        lay(points.requireView()); idle()
        // PointDia's first page holds the received records; it only exists once the dialog's
        // ViewPager2 has been laid out and idled.
        val received = points.fragments[0].requireView()
        lay(received); idle()
        // Filtering keeps the on-screen order, so this also checks that the code comes before the
        // amount.
        assertEquals(listOf("reg", "100"), texts(received).filter { it == "reg" || it == "100" })
        // Switches to the redeemed page; the relayout below is what makes that page's fragment
        // create its view.
        points.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).currentItem = 1
        lay(points.requireView()); idle()
        val redeemed = points.fragments[1].requireView()
        lay(redeemed); idle()
        // The 30 points redeemed in setUp are shown negated, next to the goods name.
        assertTrue("Coupon" in texts(redeemed) && "-30" in texts(redeemed))
    }

    // Shop: the mall page opens with the member's chief id encrypted by the server's key.
    @Test fun shopOpensTheMallWithTheEncryptedId() {
        tapTile("商城")
        // tapTile("商城") shows MallWebViewDia as a child of the tab; its WebView's last load is
        // read through Robolectric's shadow.
        val web = tab.child<MallWebViewDia>().requireView().findViewById<android.webkit.WebView>(R.id.webView)
        val url = shadowOf(web).lastLoadedUrl
        // The URL has to start with the app's Chief host and carry a non-empty cid; the value
        // itself is not checked.
        assertTrue(url, url.startsWith("${chief.health.BaseApplication.getChiefHostname()}") && "/appembed/mall?cid=" in url && !url.endsWith("cid="))
    }

    // Trade history: the member's orders with their goods, price and status.
    @Test fun tradeHistoryListsTheOrders() {
        // The order map has no product name; the name shown in the row comes from its ProdCode.
        tapTile("交易紀錄") { server.orders["O-${it.chiefId}"] = ChiefServer.Order("O-${it.chiefId}", mapOf("OrderDT" to now(), "ProdCode" to "chief_6001", "TransAmt" to "777"), it.chiefId) }
        val list = tab.child<TradeListDia>().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        lay(list)
        // The row is found by its price text, formatted from TransAmt "777".
        val row = (0 until list.childCount).map { texts(list.getChildAt(it)) }.first { "NT$ 777" in it }
        assertTrue(row.toString(), "健康快篩" in row && "待付款" in row)
    }

    // Trade history: when the request after a date pick fails, the old rows go and the error is shown.
    @Test fun tradeHistoryFailedRequestLeavesNoOldRows() {
        tapTile("交易紀錄") { server.orders["O-${it.chiefId}"] = ChiefServer.Order("O-${it.chiefId}", mapOf("OrderDT" to now(), "ProdCode" to "chief_6001", "TransAmt" to "777"), it.chiefId) }
        val dia = tab.child<TradeListDia>()
        val list = dia.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        lay(list)
        // Exactly one row, the order seeded in setUp, is shown before the failing request.
        assertEquals(1, list.childCount)
        // Dropping every token that maps to this account makes the next authenticated request
        // fail.
        server.tokens.values.removeAll(setOf(member.acct))
        dia.requireView().findViewById<View>(R.id.imageviewArrowTime).performClick()
        idle()
        // The date picker's left button is what sends a new request for the list.
        dia.child<SimpleDatePickerDia>().requireView().findViewById<View>(R.id.btnLeft).performClick()
        idle()
        lay(list)
        // Relaying out after the failure shows the list emptied, not still holding the old row.
        assertEquals(0, list.childCount)
        // child throws when no MsgDia is present, so this line is the assertion that an error
        // dialog was shown.
        dia.child<MsgDia>()
    }

    // Upgrade: the plans are listed; subscribing goes through the billing library, which finds no
    // purchase here, so the purchase fails and no order is paid.
    @Test fun upgradePurchaseStaysUnpaid() {
        tapTile("升級")
        val plans = tab.child<UpgradeDia>().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        lay(plans)
        val rows = (0 until plans.childCount).map { plans.getChildAt(it) }
        // One row per plan in server.goods; 4000 px is tall enough that every row gets bound.
        assertEquals(server.goods.size, rows.size)
        rows.first { "月訂方案" in texts(it) }.performClick()
        idle()
        val detail = tab.child<UpgradeDia>().child<UpgradeSubDetailFg>()
        detail.requireView().findViewById<View>(R.id.sub).performClick()
        idle()
        val bill = detail.child<BillDia>()
        // The error dialog sits under BillDia, which sits under the plan detail, three child
        // levels below UpgradeDia.
        val msg = bill.child<MsgDia>().requireView().findViewById<TextView>(R.id.textviewContent).text.toString()
        assertTrue(msg, msg.startsWith("billing"))
        // No order on the server may reach status 10 after the failed purchase.
        assertTrue(server.orders.values.none { it.status == 10 })
    }

    /**
     * Valid only after tapTile("會員") has opened MemberMainDia with its account page.
     */
    private fun account() = tab.child<MemberMainDia>().child<MemberAccountFg>()

    // Account: a register code typed in add mode is sent to the server and listed.
    @Test fun registerCodeIsAdded() {
        tapTile("會員")
        val page = account().requireView()
        // Tapping the add icon switches the page into add mode; the code field and submit button
        // below belong to that mode.
        page.findViewById<View>(R.id.imageview_addReg).performClick()
        page.findViewById<android.widget.EditText>(R.id.edittext_regCode).setText("REG777")
        page.findViewById<View>(R.id.textview_addReg).performClick()
        idle()
        // The server's list for the member must hold exactly the typed code, with no duplicate.
        assertEquals(listOf("REG777"), member.regCodes)
        assertTrue(page.findViewById<TextView>(R.id.regCode).text.contains("REG777"))
    }

    /**
     * Unlike idle(), idleFor moves the looper clock forward 20 ms each round, 40 rounds in all, so
     * Compose frames and delayed work actually run.
     */
    private fun frames() = repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); Thread.sleep(20) }

    /**
     * Finds the first Compose root under v and returns its merged semantics nodes; the cast throws
     * if the view holds no Compose content.
     */
    private fun nodes(v: View): List<SemanticsNode> = (views(v).first { it is ViewRootForTest } as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(true)

    /**
     * A node with several text parts is joined with ", "; a node with no text gives an empty
     * string.
     */
    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text } ?: ""

    /**
     * Runs the click action of the first clickable node whose text contains the label; a partial
     * match is enough.
     */
    private fun click(v: View, label: String) = nodes(v).first { SemanticsActions.OnClick in it.config && label in it.text() }.config[SemanticsActions.OnClick].action!!()

    // Account: a phone is bound with the OTP the server sent for it.
    @Test fun bindPhoneWithItsOtp() {
        tapTile("會員")
        account().requireView().findViewById<View>(R.id.relativelaout_bindphone).performClick()
        frames()
        val v = account().child<BindPhoneDia>().requireView()
        // The phone number goes into the first text field; the OTP goes into the second one, once
        // the code has been sent.
        val fields = nodes(v).filter { SemanticsActions.SetText in it.config }
        fields[0].config[SemanticsActions.SetText].action!!(AnnotatedString("0912345678"))
        frames()
        click(v, "寄送驗證碼")
        frames()
        // The latest OTP the server issued, which it made for this number when the send-code
        // button was pressed.
        val otp = server.otps.values.last()
        nodes(v).filter { SemanticsActions.SetText in it.config }[1].config[SemanticsActions.SetText].action!!(AnnotatedString(otp))
        frames()
        click(v, "儲存")
        frames()
        // The bound number is stored in the member's profile as "BoundMobile".
        assertEquals("0912345678", member.profile.get("BoundMobile")?.asString)
    }

    /**
     * Value of the first preference entry with the given key; it throws if the key is missing.
     */
    private fun pref(key: String) = member.preference.first { it["Key"] == key }["Value"]

    // Settings > record priority: the member's data sources in order; one dragged up is saved first.
    @Test fun recordPriorityOrderIsSaved() {
        // The seed is a JSON array string; the screen lists its entries in this order.
        tapTile("設定") { it.preference.add(mapOf("Key" to "data_source", "Value" to "[\"Chief\",\"GARMIN\",\"Google Fit\"]")) }
        tab.child<MemberSettingDia>().requireView().findViewById<View>(R.id.toRecordPriority).performClick()
        idle()
        val dia = tab.child<MemberSettingDia>().child<RecordPriorityDia>()
        val list = dia.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        lay(list)
        // The first text in each row is its source name.
        assertEquals(listOf("Chief", "GARMIN", "Google Fit"), (0 until list.childCount).map { texts(list.getChildAt(it)).first() })
        (list.adapter as RecordPriorityAdapter).itemMoved(1, 0) // what the drag callback does
        dia.requireView().findViewById<View>(R.id.save).performClick()
        idle()
        // After the move from index 1 to 0, GARMIN and Chief swap places and Google Fit stays
        // last.
        assertEquals("[\"GARMIN\",\"Chief\",\"Google Fit\"]", pref("data_source"))
    }

    // Settings > tab order: the record tabs reordered are saved as the member's visible records.
    @Test fun tabOrderIsSaved() {
        tapTile("設定")
        tab.child<MemberSettingDia>().requireView().findViewById<View>(R.id.toTabOrder).performClick()
        idle()
        val dia = tab.child<MemberSettingDia>().child<TabOrderDia>()
        val adapter = dia.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as TabOrderAdapter
        // The id is read before the move; the saved list should then put it first.
        val second = adapter.getmDatas()[1].id
        adapter.itemMoved(1, 0)
        dia.requireView().findViewById<View>(R.id.save).performClick()
        idle()
        // visible_records holds a JSON array of objects; the first object's "id" has to be the tab
        // that was moved up.
        assertEquals(second, com.google.gson.JsonParser.parseString(pref("visible_records")).asJsonArray[0].asJsonObject.get("id").asString)
    }

    // Member centre > profile settings > theme: the chosen theme is kept.
    @Test fun themeIsChosen() {
        tapTile("會員")
        val centre = tab.child<MemberMainDia>()
        // Page 2 of the centre's ViewPager2 is MemberProfileSettingFg; it is only created after
        // the layout and idle that follow.
        centre.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).currentItem = 2
        lay(centre.requireView()); idle()
        val settings = centre.child<MemberProfileSettingFg>()
        settings.requireView().findViewById<View>(R.id.theme).performClick()
        idle()
        val scheme = settings.child<MemberSchemeDia>().requireView()
        // area1 is the first theme option; saving it stores theme code "1" in PreferManager.
        scheme.findViewById<View>(R.id.area1).performClick()
        scheme.findViewById<View>(R.id.save).performClick()
        idle()
        assertEquals("1", PreferManager.getInstance(activity).getThemeCode())
    }

    // More: each link opens its page in the browser (a view intent with its own address).
    @Test fun moreLinksOpenTheBrowser() {
        tapTile("更多")
        val more = tab.child<MemberMoreDia>().requireView()
        // Six link views, each clicked in turn and paired with the intent it started.
        val links = listOf(R.id.toPrivacy, R.id.toRule, R.id.toContact, R.id.toHealthRiskAnalyze, R.id.imageview_fb, R.id.imageview_ig).map { id ->
            more.findViewById<View>(id).performClick()
            // nextStartedActivity takes the intent off Robolectric's queue, so each click is
            // matched with its own intent; it is null, and the test fails, if the click started
            // nothing.
            shadowOf(activity).nextStartedActivity.also { assertEquals(android.content.Intent.ACTION_VIEW, it.action) }.data.toString()
        }
        // No two links may share an address.
        assertEquals(links.size, links.distinct().size)
        assertTrue(links.toString(), links.all { it.startsWith("https://") })
    }
}
