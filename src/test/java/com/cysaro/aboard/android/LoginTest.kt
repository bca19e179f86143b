/*
 * Runs the login and registration screens against the stub server, using views looked up by id and
 * clicks on them, with idle calls between steps. enter is the shared login path: it types a phone,
 * requests a code, and then submits either the given code or the last one the server sent to that
 * phone. The tests check where each case goes next through the started intent, whether the screen
 * is finishing, the values left in the data stores, and the texts of the shown dialogs.
 */
package com.cysaro.aboard.android

import android.Manifest
import android.widget.TextView
import app.login.onboard.BirthdayPickFragment
import com.cysaro.aboard.android.ui.login.LoginActivity
import com.cysaro.aboard.android.ui.login.RegisterActivity
import com.cysaro.aboard.android.ui.main.MainActivity
import com.fenrazo.repository.datastore.AppDataStore
import com.fenrazo.repository.datastore.TokenDataStore
import com.fenrazo.repository.datastore.UserDataStore
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** J02-J05: privacy consent, SMS code, login and registration through the real screens. */
@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {

    /**
     * A null code means the code the server actually sent, so only an explicit code can be wrong.
     */
    private fun LoginActivity.enter(phone: String, code: String?) {
        requireViewById<TextView>(R.id.edit_phone).text = phone
        requireViewById<TextView>(R.id.button_send_code).performClick()
        idle(600)
        requireViewById<TextView>(R.id.edit_sms_code).text = code ?: server.lastSmsCode(phone)
        requireViewById<TextView>(R.id.button_enter_app).performClick()
        idle(600)
    }

    @Test
    fun privacyDialogUntilAccepted() {
        launch(LoginActivity::class.java)
        assertTrue(dialogTexts().contains("同意"))
        ShadowDialog.getLatestDialog().requireViewById<TextView>(R.id.button_accept).performClick()
        idle(1000)
        assertTrue(AppDataStore.isPrivacyShowed())
        // Clears Robolectric's record of shown dialogs, so the empty check only sees dialogs from
        // the second launch.
        ShadowDialog.reset()
        launch(LoginActivity::class.java)
        assertTrue(dialogTexts().isEmpty())
    }

    @Test
    fun smsCodeStartsCountdown() {
        server
        val login = launch(LoginActivity::class.java).get()
        login.requireViewById<TextView>(R.id.edit_phone).text = "13900000001"
        login.requireViewById<TextView>(R.id.button_send_code).performClick()
        idle(600)
        assertNotNull(server.lastSmsCode("13900000001"))
        assertTrue(login.requireViewById<TextView>(R.id.text_count_down).text.contains("秒后重发"))
    }

    @Test
    fun loginRoutesKnownAndNewUsersAndRejectsWrongCode() {
        server.registerUser("13900000002", "已注册")
        // The token store starts empty, so a token found afterwards must come from this login.
        runBlocking { TokenDataStore.clear() }
        val known = launch(LoginActivity::class.java).get()
        known.enter("13900000002", null)
        assertEquals(MainActivity::class.java.name, nextStartedActivity().component!!.className)
        assertTrue(known.isFinishing)
        assertTrue(runBlocking { UserDataStore.getCurrentUserId() }.isNotBlank())
        assertNotNull(runBlocking { TokenDataStore.getToken() })

        val fresh = launch(LoginActivity::class.java).get()
        fresh.enter("13900000003", null)
        assertEquals(RegisterActivity::class.java.name, nextStartedActivity().component!!.className)

        val wrong = launch(LoginActivity::class.java).get()
        // A code the server never sent must keep the screen open and show a dialog about the code.
        wrong.enter("13900000004", "000000x")
        assertFalse(wrong.isFinishing)
        assertTrue(dialogTexts().any { it.contains("验证码") })
    }

    @Test
    fun registerStepsThenMainScreen() {
        // Another phone already owns the nickname 重名, so the first next step must show a dialog
        // and stay on the nickname step.
        server.registerUser("13900000005", "重名")
        launch(LoginActivity::class.java).get().enter("13900000006", null)
        val register = launch(RegisterActivity::class.java).get()
        val nickname = register.requireViewById<TextView>(R.id.edit_nickname)
        nickname.text = "重名"
        register.requireViewById<TextView>(R.id.text_next_step).performClick()
        idle(600)
        assertTrue(dialogTexts().any { it.isNotBlank() })
        nickname.text = "新人"
        register.requireViewById<TextView>(R.id.text_next_step).performClick()
        idle(600)
        register.requireViewById<TextView>(R.id.button_female).performClick()
        register.requireViewById<TextView>(R.id.text_next_step).performClick()
        idle()
        val birthday = register.supportFragmentManager.fragments.last() as BirthdayPickFragment
        register.requireViewById<TextView>(R.id.text_year).performClick()
        assertTrue(birthday.datePickerDialog!!.isShowing)
        // DatePickerDialog months count from zero, so 2 is March; 25 March falls in 白羊座.
        birthday.onDateSet(null, 2000, 2, 25)
        assertEquals("白羊座", register.requireViewById<TextView>(R.id.text_xingzuo).text)
        register.requireViewById<TextView>(R.id.text_next_step).performClick()
        idle()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        register.requireViewById<android.view.View>(R.id.image_pick).performClick()
        idle()
        // The person picks and crops a picture in the library's screen.
        val picked = File.createTempFile("avatar", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The picker's listener in PictureSelectionConfig is the one set when image_pick was
        // clicked; the cropped path is handed to it as the chosen avatar.
        PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply { cutPath = picked.path }))
        idle()
        register.requireViewById<android.view.View>(R.id.button_enter_app).performClick()
        idle(1500)
        assertEquals(MainActivity::class.java.name, nextStartedActivity().component!!.className)
        assertTrue(register.isFinishing)
        assertTrue(runBlocking { UserDataStore.getCurrentUserId() }.isNotBlank())
    }
}
