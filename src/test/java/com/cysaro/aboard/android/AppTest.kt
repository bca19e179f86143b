/*
 * Base for the Robolectric app tests. Before each test the stored token and user id are cleared.
 * Helpers start the in-process stub server, sign a registered user in, start activities and drive
 * the main looper. launch and jobsOnFragmentScopeAfterNewView both call idle, so a subclass that
 * overrides idle also decides how those wait. The text helpers walk view trees depth first.
 */
package com.cysaro.aboard.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.qmuiteam.qmui.qqface.QMUIQQFaceView
import org.robolectric.RuntimeEnvironment
import com.fenrazo.repository.BaseApplication
import com.fenrazo.repository.datastore.TokenDataStore
import com.fenrazo.repository.datastore.UserDataStore
import com.fenrazo.repository.network.SERVER_URL
import stubserver.StubServer
import java.net.URI
import java.time.Duration
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Test base: a signed-out app, with helpers to start screens and let the main looper run. */
abstract class AppTest {

    @Before
    fun signOut() {
        // runBlocking makes sure both data stores are empty before the test body starts.
        runBlocking {
            TokenDataStore.clear()
            UserDataStore.clear()
        }
    }

    /** The stub back end, in this process, on the port of the server setting. */
    val server: StubServer get() = StubServer.ensureStarted(URI(SERVER_URL).port)

    /** Signs a new registered user in, as login would have left it; returns the user id. */
    fun signIn(phone: String, name: String): String {
        // The token and user id are stored the way login stores them, so the app starts as that
        // user without the login screens.
        val token = server.registerUser(phone, name)
        val userId = server.userIdOf(token)
        runBlocking {
            TokenDataStore.setToken(token)
            UserDataStore.updateUserId(userId)
        }
        return userId
    }

    val app: BaseApplication get() = RuntimeEnvironment.getApplication() as BaseApplication

    /**
     * setup takes the activity through create, start and resume before the looper is idled.
     */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).setup().also { idle() }

    /**
     * Lets the app run as a person waits: the main looper's clock moves on (past the half-second
     * click throttle) while background work (network, the IM poll) gets real time to answer.
     */
    open fun idle(millis: Long = 0) {
        // The do-while makes idle(0) still run one 20 ms step. With idle(100), about five steps
        // each advance the looper clock 20 ms and sleep 20 ms of real time. The final 500 ms step
        // equals the click throttle, which counts exactly 500 as enough.
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (millis > 0) Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /**
     * Takes the fragment's view down and builds it anew, as a return from the back stack does, and
     * gives the coroutines still running on the fragment's own scope: a view's work must end with it.
     */
    fun jobsOnFragmentScopeAfterNewView(fragment: Fragment): Int {
        // commitNow runs the detach and the attach at once, so the old view is destroyed and a new
        // one made before idling.
        fragment.parentFragmentManager.beginTransaction().detach(fragment).commitNow()
        fragment.parentFragmentManager.beginTransaction().attach(fragment).commitNow()
        idle()
        return fragment.lifecycleScope.coroutineContext.job.children.count()
    }

    fun nextStartedActivity(): Intent = shadowOf(app).nextStartedActivity

    /** The texts of the dialog shown last (toasts are dialogs here), or none when it is closed. */
    fun dialogTexts(): List<String> {
        // Only a showing dialog counts, so one dismissed earlier gives an empty list.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return emptyList()
        return texts(dialog.window!!.decorView)
    }

    /**
     * Texts come out in depth-first, child-index order, QMUIQQFaceView texts included; other leaf
     * views add nothing.
     */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is QMUIQQFaceView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
