package com.cysaro.aboard.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.fenrazo.repository.BaseApplication
import com.fenrazo.repository.datastore.TokenDataStore
import com.fenrazo.repository.datastore.UserDataStore
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Test base: a signed-out app, with helpers to start screens and let the main looper run. */
abstract class AppTest {

    @Before
    fun signOut() {
        runBlocking {
            TokenDataStore.clear()
            UserDataStore.clear()
        }
    }

    val app: BaseApplication get() = ApplicationProvider.getApplicationContext()

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).setup().also { idle() }

    /** Runs what is queued on the main looper, waiting briefly for background work to post. */
    fun idle(millis: Long = 0) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (millis > 0) Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    fun nextStartedActivity(): Intent = shadowOf(app).nextStartedActivity
}
