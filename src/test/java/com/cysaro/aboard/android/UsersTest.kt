/*
 * Exercises the user page and the follow-relation lists against the stub server. Each test
 * registers fresh users directly on the server and sets up follows and published activities
 * through raw server calls. It then writes one user's token and id into the data stores to act as
 * that user. Screens are opened by calling their start helpers and launching the intent those
 * queued. waitFor polls for asynchronous loads, and clicks first advance the looper one second to
 * clear the click throttle. Two tests also check that no jobs remain on a fragment's scope after a
 * new view.
 */
package com.cysaro.aboard.android

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.cysaro.aboard.android.ui.activity.ActivityDetailActivity
import com.cysaro.aboard.android.ui.main.user.UserActivity
import com.cysaro.aboard.android.ui.main.user.edit.UserEditActivity
import com.cysaro.aboard.android.ui.setting.SettingActivity
import com.cysaro.aboard.android.ui.user.UserRelationActivity
import com.fenrazo.repository.api.model.user.UserModel
import com.fenrazo.repository.datastore.TokenDataStore
import com.fenrazo.repository.datastore.UserDataStore
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import user.UserRelationFragment
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import kotlin.random.Random

/** J11 user page and J12 follow lists, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class UsersTest : AppTest() {

    private class Person(val token: String, val id: String, val name: String)

    private fun register(): Person {
        /**
         * The name and phone get random suffixes per run: the phone is 139 plus an 8-digit number,
         * 11 digits in all.
         */
        val name = "u" + Random.nextInt(1_000_000)
        val token = server.registerUser("139" + Random.nextInt(10_000_000, 99_999_999), name)
        /**
         * The id comes from the server's own token mapping, not from the registration reply.
         */
        return Person(token, server.userIdOf(token), name)
    }

    /**
     * Writes both stores so the app treats person as signed in; no login request is made.
     */
    private fun signIn(person: Person) = runBlocking {
        TokenDataStore.setToken(person.token)
        UserDataStore.updateUserId(person.id)
    }

    private fun follow(who: Person, whom: Person) =
        server.call("POST", "user/toggleFollow", who.token, mapOf("userId" to whom.id))

    private fun publish(sponsor: Person, title: String, daysFromNow: Int) {
        // The start is now plus daysFromNow days, formatted to the minute. The L suffix makes the
        // product a Long, because 30 days is 2,592,000,000 ms, beyond Int range.
        val start = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(System.currentTimeMillis() + daysFromNow * 86_400_000L))
        server.call("POST", "activity/publish", sponsor.token,
            mapOf("title" to title, "startTime" to start, "userLimit" to "4", "tabName" to "干饭"))
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Polls in 50 ms idle steps for up to 10 s, then asserts once more, so a timeout fails
        // with the condition still false.
        while (!condition() && System.currentTimeMillis() < end) idle(50)
        assertTrue(condition())
    }

    /** Clicks after a second of the main looper's clock, past the click throttle. */
    private fun View.click() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        performClick()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * Under Robolectric, start only records the intent; nextStartedActivity takes it back, and it
     * is launched here.
     */
    private fun userPage(userId: String): View {
        UserActivity.start(app, userId)
        return launch(UserActivity::class.java, nextStartedActivity()).get().window.decorView
    }

    private fun RecyclerView.row(position: Int): View {
        // Rows bind asynchronously, so this waits until a holder exists at position before
        // returning its view.
        waitFor { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun ownPageShowsProfileActivitiesAndOpensScreens() {
        // me publishes one activity a day out and one 30 days out, and fan follows me. The page
        // should show the counts, split the lists by week, and open the detail, edit, settings and
        // fans screens.
        val me = register()
        val fan = register()
        follow(fan, me)
        publish(me, "本周火锅", 1)
        publish(me, "下月烧烤", 30)
        signIn(me)

        val page = userPage(me.id)
        waitFor { page.text(R.id.text_user_name) == me.name }
        assertEquals("1", page.text(R.id.text_fans_count))
        // Both published activities count in each figure of the label.
        assertEquals("全部活动（发起 2 · 参加 2）", page.text(R.id.label_all_activity))
        val weekly = page.findViewById<RecyclerView>(R.id.weekly_activity_recycler_view)!!
        assertEquals("本周火锅", weekly.row(0).text(R.id.text_activity_name))
        // Only the activity one day out is in the weekly list. The full list holds both, the later
        // start first.
        assertEquals(1, weekly.adapter!!.itemCount)
        val joined = page.findViewById<RecyclerView>(R.id.all_activity_recycler_view)!!
        assertEquals("下月烧烤", joined.row(0).text(R.id.text_activity_name))
        assertEquals("本周火锅", joined.row(1).text(R.id.text_activity_name))

        weekly.row(0).click()
        assertEquals(ActivityDetailActivity::class.java.name, nextStartedActivity().component!!.className)
        page.findViewById<View>(R.id.layout_action)!!.click()
        val edit = nextStartedActivity()
        assertEquals(UserEditActivity::class.java.name, edit.component!!.className)
        assertEquals(me.id, edit.getParcelableExtra<UserModel>("user")!!.userId)
        page.findViewById<View>(R.id.button_settings)!!.click()
        assertEquals(SettingActivity::class.java.name, nextStartedActivity().component!!.className)
        page.findViewById<View>(R.id.fansClickRegion)!!.click()
        val relations = nextStartedActivity()
        assertEquals(UserRelationActivity::class.java.name, relations.component!!.className)
        // The fans region opens the relations screen with which = 3, the value the list tests use
        // for fans.
        assertEquals(3, relations.getIntExtra("which", 0))
    }

    @Test
    fun anotherUsersPageHidesSettingsAndEdit() {
        val me = register()
        val other = register()
        signIn(me)
        UserActivity.start(app, other.id)
        val activity = launch(UserActivity::class.java, nextStartedActivity()).get()
        val page = activity.window.decorView
        waitFor { page.text(R.id.text_user_name) == other.name }
        // On another user's page the action layout is GONE, so there is no edit entry.
        assertEquals(View.GONE, page.findViewById<View>(R.id.layout_action)!!.visibility)
        // No jobs may be left on the fragment's scope after its new view, as counted by
        // jobsOnFragmentScopeAfterNewView.
        assertEquals(0, jobsOnFragmentScopeAfterNewView(activity.supportFragmentManager.fragments.filterIsInstance<app.activity.list.UserFragment>().single()))
    }

    private fun relations(owner: Person, which: Int): UserRelationActivity {
        UserRelationActivity.start(app, owner.id, owner.name, which)
        return launch(UserRelationActivity::class.java, nextStartedActivity()).get()
    }

    /**
     * Picks the relation fragment whose view model holds this type and returns its root as the
     * list. first() fails if no page of that type has been created yet.
     */
    private fun UserRelationActivity.list(type: Int): RecyclerView = supportFragmentManager.fragments
        .filterIsInstance<UserRelationFragment>().first { it.viewModel.relationType == type }.binding.root

    @Test
    fun followListsShowTabsAndOpenUsers() {
        val me = register()
        val friend = register()
        val fan = register()
        follow(me, friend)
        follow(friend, me)
        follow(fan, me)
        signIn(me)

        // which = 3 selects the third tab, index 2 in the pager.
        val screen = relations(me, 3)
        val tabs = screen.findViewById<TabLayout>(R.id.tabs)!!
        assertEquals(listOf("关注", "好友", "粉丝"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(2, screen.findViewById<ViewPager2>(R.id.pager)!!.currentItem)
        // friend and fan both follow me, so the fans list must reach two rows. The rows are keyed
        // by name because their order is not asserted.
        waitFor { screen.list(3).adapter!!.itemCount == 2 }
        val fans = screen.list(3)
        val rows = (0..1).associate { fans.row(it).text(R.id.text_user_name) to fans.row(it) }
        // The mutual follower's button and the one-way follower's button show different labels.
        assertEquals("互相关注", rows.getValue(friend.name).text(R.id.button_action))
        assertEquals("关注", rows.getValue(fan.name).text(R.id.button_action))

        rows.getValue(fan.name).click()
        val opened = nextStartedActivity()
        assertEquals(UserActivity::class.java.name, opened.component!!.className)
        assertEquals(fan.id, opened.getStringExtra("userId"))

        signIn(friend)
        // Signed in as friend and viewing me's relations, only two tabs are shown; the middle tab
        // appears only on one's own relations screen.
        val others = relations(me, 1).findViewById<TabLayout>(R.id.tabs)!!
        assertEquals(listOf("关注", "粉丝"), (0 until others.tabCount).map { others.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun followThenUnfollowUpdatesTheRow() {
        val me = register()
        val fan = register()
        follow(fan, me)
        signIn(me)

        val screen = relations(me, 3)
        val fans = screen.list(3)
        // The same TextView is held across both clicks, so the checks see the row update in place.
        val button = fans.row(0).findViewById<TextView>(R.id.button_action)!!
        assertEquals("关注", button.text.toString())
        button.click()
        // After the click, the label changes and the button becomes selected; the server's
        // followers reply is checked after each click.
        waitFor { button.text.toString() == "互相关注" }
        assertTrue(button.isSelected)
        assertTrue(server.call("GET", "user/followers", me.token, mapOf("userId" to me.id)).contains(fan.id))

        button.click()
        waitFor { button.text.toString() == "关注" }
        assertTrue(!server.call("GET", "user/followers", me.token, mapOf("userId" to me.id)).contains(fan.id))
        assertEquals(0, jobsOnFragmentScopeAfterNewView(screen.supportFragmentManager.fragments.filterIsInstance<UserRelationFragment>().first()))
    }
}
