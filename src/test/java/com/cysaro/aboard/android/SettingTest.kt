/*
 * Checks the settings screen: its list items that open web pages, the back button, and logout with
 * and without keeping account info. It also covers unregister, and the logout that an IM login
 * with a refused token triggers. Before each test the looper clock moves one second and a random
 * phone signs in, saving the user id and token. assertLoggedOut then checks that the login screen
 * was started, that the server no longer maps the old token, that the token store is empty, and
 * that the stored user id is kept or blanked. Dialog buttons are found by walking the dialog's
 * view tree for matching text.
 */
package com.cysaro.aboard.android

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cysaro.aboard.android.ui.HookBrowserActivity
import com.cysaro.aboard.android.ui.login.LoginActivity
import com.cysaro.aboard.android.ui.setting.SettingActivity
import com.fenrazo.repository.datastore.TokenDataStore
import com.fenrazo.repository.datastore.UserDataStore
import com.fenrazo.repository.repos.tim.TIMRepository
import com.google.gson.JsonParser
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.fenrazo.repository.network.SERVER_URL

/** J14 settings, and the logout broadcast (J06) that its logout and unregister send. */
@RunWith(RobolectricTestRunner::class)
class SettingTest : AppTest() {

    /**
     * Kept from before logout, because assertLoggedOut asks the server whether this old token
     * still maps to a user.
     */
    private lateinit var token: String
    private lateinit var userId: String

    @Before
    fun signIn() {
        // Throttled clicks count from the clock's start: move it past their interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The random 8-digit suffix after the 3-digit prefix makes an 11-digit number, fresh per
        // run, so the sign-in does not reuse an earlier user.
        userId = signIn("138" + (10000000..99999999).random(), "s" + (1000..99999).random())
        token = runBlocking { TokenDataStore.getToken()!! }
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly. It returns null
     * when none matches, so a caller's !! turns a missing label into a failure.
     */
    private fun find(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /**
     * Returns the first QMUIAlphaImageButton in depth-first order; the test uses the one inside
     * the top bar as its back button.
     */
    private fun backButton(root: View): View? = when (root) {
        is QMUIAlphaImageButton -> root
        is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { backButton(root.getChildAt(it)) }
        else -> null
    }

    /** Clicks the view showing [text] in the dialog on screen. */
    private fun clickInDialog(text: String) {
        find(ShadowDialog.getLatestDialog().window!!.decorView, text)!!.performClick()
        // idle(1500) gives the confirmed action time to run before the caller asserts.
        idle(1500)
    }

    private fun assertLoggedOut(accountInfoKept: Boolean) {
        // The login screen must be the next activity started after the logout.
        assertEquals(LoginActivity::class.java.name, nextStartedActivity().component!!.className)
        assertNull(server.userIdOf(token))
        runBlocking {
            assertNull(TokenDataStore.getToken())
            // When the account info is not kept, the stored user id reads back empty.
            assertEquals(if (accountInfoKept) userId else "", UserDataStore.getCurrentUserId())
        }
    }

    @Test
    fun itemsOpenPagesAndBackCloses() {
        val activity = launch(SettingActivity::class.java).get()
        val list = activity.requireViewById<RecyclerView>(R.id.recycler_view)
        // Rows 2 and 3 open HookBrowserActivity with page URLs under SERVER_URL; the agreement row
        // also passes a title extra.
        list.getChildAt(2).performClick()
        val page = nextStartedActivity()
        assertEquals(HookBrowserActivity::class.java.name, page.component!!.className)
        assertEquals(SERVER_URL + "page/agreement", page.getStringExtra("url"))
        assertEquals("用户协议", page.getStringExtra("title"))
        list.getChildAt(3).performClick()
        assertEquals(SERVER_URL + "page/privacy", nextStartedActivity().getStringExtra("url"))

        backButton(activity.requireViewById(R.id.topBar))!!.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun logoutClearingAccountInfo() {
        val activity = launch(SettingActivity::class.java).get()
        activity.requireViewById<View>(R.id.button_logout).performClick()
        clickInDialog("确定")
        assertTrue(activity.isFinishing)
        assertLoggedOut(accountInfoKept = false)
    }

    @Test
    fun logoutKeepingAccountInfo() {
        val activity = launch(SettingActivity::class.java).get()
        activity.requireViewById<View>(R.id.button_logout).performClick()
        // Unchecks the box, which starts checked.
        find(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.text_delete_account_info))!!.performClick()
        clickInDialog("确定")
        assertLoggedOut(accountInfoKept = true)
    }

    @Test
    fun imLoginWithRejectedTokenLogsOut() {
        // A token the stub server does not know, so the IM login is refused.
        runBlocking { TokenDataStore.setToken("expired") }
        var loggedIn: Boolean? = null
        // observeForever needs no lifecycle owner; loggedIn stays null until the LiveData emits.
        TIMRepository.login().observeForever { loggedIn = it }
        idle(1500)
        assertEquals(false, loggedIn)
        assertEquals(LoginActivity::class.java.name, nextStartedActivity().component!!.className)
    }

    @Test
    fun unregisterDeletesTheAccount() {
        val activity = launch(SettingActivity::class.java).get()
        activity.requireViewById<View>(R.id.button_unregister).performClick()
        clickInDialog("确定")
        assertTrue(activity.isFinishing)
        assertLoggedOut(accountInfoKept = false)
        // A second, unrelated user asks for the deleted user's detail. A non-zero code means the
        // server no longer serves that account.
        val other = server.registerUser("137" + (10000000..99999999).random(), "o" + (1000..99999).random())
        val detail = JsonParser.parseString(server.call("GET", "user/detail", other, mapOf("userId" to userId)))
        assertTrue(detail.asJsonObject["code"].asInt != 0)
    }
}
