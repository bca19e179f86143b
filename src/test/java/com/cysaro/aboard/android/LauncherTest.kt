/*
 * Launches LauncherActivity twice. With nothing stored it must start the login screen; once a user
 * id and a token are written, it must start the main screen.
 */
package com.cysaro.aboard.android

import com.cysaro.aboard.android.ui.LauncherActivity
import com.cysaro.aboard.android.ui.login.LoginActivity
import com.cysaro.aboard.android.ui.main.MainActivity
import com.fenrazo.repository.datastore.TokenDataStore
import com.fenrazo.repository.datastore.UserDataStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J01: the launcher opens the login screen, or the main screen once a user and a token are stored. */
@RunWith(RobolectricTestRunner::class)
class LauncherTest : AppTest() {

    @Test
    fun routesByStoredUserAndToken() {
        launch(LauncherActivity::class.java)
        assertEquals(LoginActivity::class.java.name, nextStartedActivity().component!!.className)

        // runBlocking lets both writes finish before the second launch reads them.
        runBlocking {
            UserDataStore.updateUserId("u1")
            TokenDataStore.setToken("t1")
        }
        launch(LauncherActivity::class.java)
        assertEquals(MainActivity::class.java.name, nextStartedActivity().component!!.className)
    }
}
