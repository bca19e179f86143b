/*
 * Drives the main screen, the activity feed and the activity detail screen against the stub
 * server. Each test first makes its own users and activities through direct server calls, then
 * signs one user in and launches a screen. publish posts a fixed activity, and the assertions
 * later expect to see its values rendered. waitUntil, views, withText and click are shared by all
 * the tests: they wait for loads that finish later, find views by their shown text, and click past
 * the click throttle. Navigation is checked by reading the intent of the next started activity.
 */
package com.cysaro.aboard.android

import activity.list.ActivityItemFragment
import activity.list.ActivityTabsFragment
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.cysaro.aboard.android.ui.activity.ActivityDetailActivity
import com.cysaro.aboard.android.ui.activity.publish.ActivityPublishActivity
import com.cysaro.aboard.android.ui.chat.ChatMessageActivity
import com.cysaro.aboard.android.ui.main.MainActivity
import com.cysaro.aboard.android.ui.main.user.UserActivity
import com.fenrazo.repository.datastore.TokenDataStore
import com.fenrazo.repository.datastore.UserDataStore
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** J07 main screen, J08 activity feed, J09 activity detail, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class FeedTest : AppTest() {

    /** A registered user: token to user id. */
    private fun newUser(name: String): Pair<String, String> {
        // The phone is 139 plus eight random digits, eleven digits in all, and the name gets a
        // five-digit suffix, so users from different tests rarely collide on the server.
        val token = server.registerUser("139" + (10000000..99999999).random(), name + (10000..99999).random())
        return token to server.userIdOf(token)
    }

    /**
     * runBlocking lets both writes finish before the test launches a screen that reads them.
     */
    private fun signIn(user: Pair<String, String>) = runBlocking {
        TokenDataStore.setToken(user.first)
        UserDataStore.updateUserId(user.second)
    }

    /**
     * The tests expect amount 30 with payWay 1 to show as ¥30/人   所有人AA, and userLimit 6 with only
     * the sponsor joined to show as 1/6 已加入. They expect the part of address before the comma to
     * show as 人民广场. cover is a comma-separated list, so the default gives two pictures and an
     * empty string gives none. joinType 1 makes the activity need approval.
     */
    private fun publish(user: Pair<String, String>, title: String, joinType: Int = 0, cover: String = "a.jpg,b.jpg"): String {
        val params = mapOf(
            "title" to title, "startTime" to "2030-05-01 19:30", "userLimit" to "6", "amount" to "30",
            "payWay" to "1", "joinType" to "$joinType", "tabName" to "干饭", "cover" to cover,
            "desc" to "吃火锅", "tips" to "", "city" to "上海", "address" to "人民广场,1号", "flagContent" to "准时到"
        )
        // A reply without data.activityId makes the parse throw, which fails the test.
        val reply = JsonParser.parseString(server.call("POST", "activity/publish", user.first, params)).asJsonObject
        return reply["data"].asJsonObject["activityId"].asString
    }

    /**
     * Polls check for up to eight seconds. Each round advances the main looper by 20 ms and also
     * sleeps 20 ms of real time, so both posted UI work and work on other threads can progress.
     * Once the deadline has passed, the assertion fails with timed out.
     */
    private fun waitUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!check()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /**
     * Flattens the tree depth first, with each parent before its children and the root included: a
     * layout holding two text views gives [layout, first, second].
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun View.withText(text: String): TextView? =
        views(this).filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }

    private fun dialogText(text: String): TextView? = ShadowDialog.getLatestDialog()?.window?.decorView?.withText(text)

    /** Clicks after the click throttle's interval has passed. */
    private fun click(view: View) {
        // Moves the main clock one second ahead first, so a throttled listener does not drop a
        // click that comes soon after the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        var target = view
        // Climbs to the nearest clickable ancestor, so a text found by withText can stand for its
        // row; some ancestor must be clickable.
        while (!target.isClickable) target = target.parent as View
        target.performClick()
        idle()
    }

    private fun startedClass(): String = nextStartedActivity().component!!.className

    @Test
    fun mainScreenTabsAndPublishButton() {
        signIn(newUser("主屏"))
        val main = launch(MainActivity::class.java).get()
        val mainTabs = main.requireViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("活动", "消息", "我的"), (0 until mainTabs.tabCount).map { mainTabs.getTabAt(it)!!.text.toString() })
        // ViewPager2's fragment adapter tags each page as f plus its item id, so f0 is the first
        // bottom page, the feed.
        val feed = main.supportFragmentManager.findFragmentByTag("f0") as ActivityTabsFragment
        val feedTabs = feed.requireView().requireViewById<TabLayout>(R.id.tabs)
        // The category tabs appear later than the bottom tabs, so the test waits for them.
        waitUntil { feedTabs.tabCount > 0 }
        assertEquals(listOf("推荐", "干饭", "酒局", "剧本", "密室", "其他"), (0 until feedTabs.tabCount).map { feedTabs.getTabAt(it)!!.text.toString() })

        click(feed.requireView().requireViewById<View>(R.id.fab))
        assertEquals(ActivityPublishActivity::class.java.name, startedClass())
    }

    @Test
    fun feedListsRefreshesAndOpensActivitiesAndMembers() {
        val sponsor = newUser("局主")
        val first = "火锅" + (1000..9999).random()
        publish(sponsor, first)
        signIn(newUser("路人"))
        val main = launch(MainActivity::class.java).get()
        val feed = main.supportFragmentManager.findFragmentByTag("f0") as ActivityTabsFragment
        // The feed's own pager keeps its pages in childFragmentManager; there, f0 is the first
        // category, 推荐.
        waitUntil { feed.childFragmentManager.findFragmentByTag("f0") != null }
        val page = feed.childFragmentManager.findFragmentByTag("f0") as ActivityItemFragment
        waitUntil { page.requireView().withText(first) != null }

        // Pull to refresh brings in what was published since.
        val second = "烧烤" + (1000..9999).random()
        val secondId = publish(sponsor, second)
        (page.requireView() as QMUIPullRefreshLayout).setToRefreshDirectly()
        // Waits on the adapter's data rather than on views, because the new row may not be laid
        // out until the list is scrolled to the top.
        waitUntil { page.adapter.snapshot().any { it?.activityName == second } }
        page.requireView().requireViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0)
        waitUntil { page.requireView().withText(second) != null }
        val row = page.requireView().withText(second)!!.parent as View
        assertTrue(row.withText("¥30/人   所有人AA") != null && row.withText("1/6 已加入") != null && row.withText("人民广场") != null)

        click(row)
        val detail = nextStartedActivity()
        assertEquals(ActivityDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(secondId, detail.getStringExtra("activityId"))

        // The first member cell is the sponsor, the only member so far, so the opened user must be
        // the sponsor.
        click(row.requireViewById<RecyclerView>(R.id.member_recycler_view).getChildAt(0))
        val user = nextStartedActivity()
        assertEquals(UserActivity::class.java.name, user.component!!.className)
        assertEquals(sponsor.second, user.getStringExtra("userId"))

        // A tab shows only its own activities: none were published as 密室.
        feed.requireView().requireViewById<TabLayout>(R.id.tabs).getTabAt(4)!!.select()
        // Index 4 is 密室 in the tab list asserted in the first test. publish only uses 干饭, so this
        // page must stay empty, and the helper's job count for the fragment must be zero.
        waitUntil { feed.childFragmentManager.findFragmentByTag("f4") != null }
        val escapeRoom = feed.childFragmentManager.findFragmentByTag("f4") as ActivityItemFragment
        idle(500)
        assertEquals(4, feed.requireView().requireViewById<ViewPager2>(R.id.pager).currentItem)
        assertEquals(0, escapeRoom.adapter.itemCount)
        assertEquals(0, jobsOnFragmentScopeAfterNewView(escapeRoom))
    }

    /**
     * Waits until at least one member cell, the sponsor, is shown, so callers see loaded data.
     */
    private fun openDetail(activityId: String): ActivityDetailActivity {
        val intent = Intent(app, ActivityDetailActivity::class.java).putExtra("activityId", activityId)
        val detail = launch(ActivityDetailActivity::class.java, intent).get()
        waitUntil { detail.binding.memberRecyclerView.childCount > 0 }
        return detail
    }

    @Test
    fun detailShowsTheActivityAndJoinsReportsAndOpensChats() {
        val sponsor = newUser("局主")
        val activityId = publish(sponsor, "周末火锅")
        signIn(newUser("新人"))
        val detail = openDetail(activityId)
        val binding = detail.binding
        assertEquals("周末火锅", binding.textActivityName.text.toString())
        assertEquals("2030-05-01 19:30", binding.textActivityTime.text.toString())
        assertEquals("¥30/人   所有人AA", binding.textAmount.text.toString())
        assertEquals("准时到", binding.textSponsorFlag.text.toString())
        // Two indicator dots, one for each picture in the default cover a.jpg,b.jpg.
        assertEquals(2, binding.viewPagerIndicator.childCount)

        click(binding.buttonJoin)
        waitUntil { binding.memberRecyclerView.childCount == 2 }
        assertEquals("退出该局", binding.buttonJoin.text.toString())

        click(binding.buttonGroupChat)
        // Group chat ids are group_ju plus the activity id; one-to-one chats are c2c_ plus the
        // other user's id.
        assertEquals("group_ju$activityId", nextStartedActivity().getStringExtra("conversationId"))
        val sponsorRow = binding.memberRecyclerView.getChildAt(0)
        click(sponsorRow.requireViewById<View>(R.id.button_start_chat))
        assertEquals("c2c_${sponsor.second}", nextStartedActivity().getStringExtra("conversationId"))
        click(sponsorRow)
        assertEquals(sponsor.second, nextStartedActivity().getStringExtra("userId"))

        click(binding.buttonReport)
        // Reporting opens a dialog of reasons; picking one sends the report, and a second dialog
        // confirms it.
        click(dialogText("广告骚扰")!!)
        waitUntil { dialogText("举报成功") != null }

        click(binding.buttonClose)
        assertTrue(detail.isFinishing)
    }

    @Test
    fun activityNeedingApprovalSendsAnApplication() {
        val sponsor = newUser("局主")
        val activityId = publish(sponsor, "剧本杀", joinType = 1, cover = "")
        signIn(newUser("申请人"))
        val detail = openDetail(activityId)
        val binding = detail.binding
        assertEquals("申请加入", binding.buttonJoin.text.toString())
        // An activity without pictures shows no cover.
        assertEquals(0, detail.coverPagerAdapter.itemCount)

        click(binding.buttonJoin)
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        // single() fails unless the application dialog holds exactly one input field.
        views(dialog).filterIsInstance<EditText>().single().setText("带上我")
        click(dialog.withText("发送申请")!!)
        waitUntil { dialogText("申请已发送，等待局主审核") != null }
        val chat = nextStartedActivity()
        assertEquals(ChatMessageActivity::class.java.name, chat.component!!.className)
        assertEquals("c2c_${sponsor.second}", chat.getStringExtra("conversationId"))
        assertEquals("带上我", chat.getStringExtra("msgToSend"))
        // Sending an application does not join, so the sponsor is still the only member.
        assertEquals(1, binding.memberRecyclerView.childCount)
    }

    @Test
    fun memberLeavesButTheSponsorCannot() {
        val sponsor = newUser("局主")
        val activityId = publish(sponsor, "酒局")
        val member = newUser("成员")
        // The member joins through the server directly, so the detail screen opens with two
        // members.
        server.call("POST", "activity/join", member.first, mapOf("activityId" to activityId))
        signIn(member)
        val binding = openDetail(activityId).binding
        waitUntil { binding.memberRecyclerView.childCount == 2 }

        click(binding.buttonJoin)
        waitUntil { binding.memberRecyclerView.childCount == 1 }
        assertEquals("加入", binding.buttonJoin.text.toString())

        // The sponsor is switched in on the same stores, and the same button must refuse to leave.
        signIn(sponsor)
        val own = openDetail(activityId).binding
        click(own.buttonJoin)
        waitUntil { dialogText("局主不能退出") != null }
    }
}
