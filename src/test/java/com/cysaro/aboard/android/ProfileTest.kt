/*
 * Covers editing the profile, logging out when the server answers 403, and turning an error page
 * into a failed request. @Before signs in a fresh user and keeps its token. detail reads that user
 * back from the server, so each change is checked both where it is stored and where it is shown.
 * Picking pictures is done by calling the picker's saved listener with temp files. Field edits run
 * the editor activity that the row started, then hand its result back to the edit screen with
 * receiveResult, in that order.
 */
package com.cysaro.aboard.android

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cysaro.aboard.android.ui.login.LoginActivity
import com.cysaro.aboard.android.ui.main.user.edit.BirthdayUpdateActivity
import com.cysaro.aboard.android.ui.main.user.edit.CollegeUpdateActivity
import com.cysaro.aboard.android.ui.main.user.edit.UserEditActivity
import com.cysaro.aboard.android.ui.main.user.edit.UserNameUpdateActivity
import com.fenrazo.repository.api.model.user.UserModel
import com.fenrazo.repository.datastore.TokenDataStore
import com.fenrazo.repository.datastore.UserDataStore
import com.fenrazo.repository.gson.GSON
import com.fenrazo.repository.network.Resource
import com.fenrazo.repository.network.Status
import com.fenrazo.repository.network.resourceLiveData
import com.google.gson.JsonParser
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.HttpException
import retrofit2.Response

/** J13 edit profile and J06 forced logout (a 403 from the server). */
@RunWith(RobolectricTestRunner::class)
class ProfileTest : AppTest() {

    private lateinit var token: String

    @Before
    fun signIn() {
        // Throttled clicks count from the clock's start: move it past their interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        signIn("139" + (10000000..99999999).random(), "u" + (1000..99999).random())
        // This token is kept even after a later test overwrites the store, so server lookups still
        // find the signed-in user.
        token = runBlocking { TokenDataStore.getToken()!! }
    }

    private fun detail() = JsonParser.parseString(
        server.call("GET", "user/detail", token, mapOf("userId" to server.userIdOf(token)))
    ).asJsonObject["data"].asJsonObject

    /** Stands in for the person in PictureSelector: hands these files to the callback the code gave it. */
    private fun pick(vararg names: String) {
        // createTempFile puts name at the end of the file name, so pick(".png") gives a file
        // ending in .png; both the real path and the cropped path point at it.
        val media = names.map { name ->
            val path = File.createTempFile("pick", name).apply { writeBytes(byteArrayOf(1, 2, 3)) }.path
            LocalMedia().apply { realPath = path; cutPath = path }
        }
        PictureSelectionConfig.listener.onResult(media.toMutableList())
        idle(1500)
    }

    /**
     * The edit screen starts from the user as the server holds it now, passed as the user extra.
     */
    private fun openEdit(): UserEditActivity {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val user = GSON.fromJson(detail(), UserModel::class.java)
        return launch(UserEditActivity::class.java, Intent(app, UserEditActivity::class.java).putExtra("user", user)).get()
    }

    @Test
    fun editAvatarAndGallery() {
        val activity = openEdit()
        activity.requireViewById<View>(R.id.image_avatar).performClick()
        pick(".png")
        // The stored avatar keeps the picked file's extension, under u/ followed by hex
        // characters.
        assertTrue(detail()["avatarPath"].asString.matches(Regex("u/[0-9a-f]+\\.png")))

        val gallery = activity.requireViewById<RecyclerView>(R.id.gallery_recycler_view)
        // The first gallery cell opens the picker; two picked files give two stored entries.
        gallery.getChildAt(0).performClick()
        pick(".jpg", ".png")
        val stored = detail()["galleries"].asJsonArray.map { it.asJsonObject["content"].asString }
        assertEquals(2, stored.size)
        assertTrue(stored.all { it.startsWith("u/") })

        // Lays the list out by hand, because its cells are not laid out by themselves after the
        // data changed.
        gallery.measure(0, 0); gallery.layout(0, 0, 1080, 1000)
        gallery.getChildAt(0).requireViewById<View>(R.id.button_close).performClick()
        idle(1000)
        // Closing the first cell deletes stored[0] on the server, leaving only stored[1].
        assertEquals(listOf(stored[1]), detail()["galleries"].asJsonArray.map { it.asJsonObject["content"].asString })
    }

    /** Opens the editor of a field row, as the row's click does, and gives the started editor's intent. */
    private fun openField(activity: UserEditActivity, row: Int): Intent {
        val list = activity.requireViewById<RecyclerView>(R.id.item_recycler_view)
        // Row indexes follow the edit list: the tests use 0 for the name, 2 for the birthday and 5
        // for the college.
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        list.getChildAt(row).performClick()
        return nextStartedActivity()
    }

    /** Hands the editor's result back to the edit screen and gives the row's shown value. */
    private fun showBack(activity: UserEditActivity, request: Intent, editor: Activity, row: Int): String {
        val shadow = shadowOf(editor)
        assertTrue(editor.isFinishing)
        // The editor must have finished; its result code and intent are then delivered as the
        // reply to the intent that started it.
        shadowOf(activity).receiveResult(request, shadow.resultCode, shadow.resultIntent)
        idle(300)
        val list = activity.requireViewById<RecyclerView>(R.id.item_recycler_view)
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        return list.getChildAt(row).requireViewById<TextView>(R.id.text_value).text.toString()
    }

    @Test
    fun editFieldsSavedAndShownBack() {
        val activity = openEdit()
        val nameIntent = openField(activity, 0)
        val nameEditor = Robolectric.buildActivity(UserNameUpdateActivity::class.java, nameIntent).setup().get()
        val submit = nameEditor.requireViewById<View>(R.id.button_submit)
        val input = nameEditor.requireViewById<EditText>(R.id.edit_input)
        assertFalse(submit.isEnabled)
        input.setText(input.text.toString())
        // Submitting stays disabled while the input equals the current name, and is enabled only
        // by a different text.
        assertFalse(submit.isEnabled)
        input.setText("新名字")
        assertTrue(submit.isEnabled)
        submit.performClick()
        idle(1000)
        assertEquals("新名字", detail()["userName"].asString)
        assertEquals("新名字", showBack(activity, nameIntent, nameEditor, 0))

        val collegeIntent = openField(activity, 5)
        val collegeEditor = Robolectric.buildActivity(CollegeUpdateActivity::class.java, collegeIntent).setup().get()
        collegeEditor.requireViewById<EditText>(R.id.edit_input).setText("北大")
        collegeEditor.requireViewById<View>(R.id.button_submit).performClick()
        idle(1000)
        assertEquals("北大", detail()["college"].asString)
        assertEquals("北大", showBack(activity, collegeIntent, collegeEditor, 5))

        val birthdayIntent = openField(activity, 2)
        val birthdayEditor = Robolectric.buildActivity(BirthdayUpdateActivity::class.java, birthdayIntent).setup().get()
        birthdayEditor.requireViewById<View>(R.id.text_birthday).performClick()
        // Months count from zero here, so 4 is May: the server stores 1995-05-20 and the row shows
        // 1995/05/20.
        birthdayEditor.datePickerDialog!!.updateDate(1995, 4, 20)
        birthdayEditor.datePickerDialog!!.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        birthdayEditor.requireViewById<View>(R.id.button_submit).performClick()
        idle(1000)
        assertEquals("1995-05-20", detail()["birthDay"].asString)
        assertEquals("1995/05/20", showBack(activity, birthdayIntent, birthdayEditor, 2))
    }

    @Test
    fun serverAnswering403LogsOut() {
        // The server answers this token with 403, which must clear the token, keep the user id and
        // start a login screen that clears the task.
        runBlocking { TokenDataStore.setToken("expired") }
        val editor = launch(UserNameUpdateActivity::class.java,
            Intent(app, UserNameUpdateActivity::class.java).putExtra("userName", "old")).get()
        editor.requireViewById<EditText>(R.id.edit_input).setText("new")
        editor.requireViewById<View>(R.id.button_submit).performClick()
        idle(1500)
        val login = nextStartedActivity()
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        runBlocking {
            assertNull(TokenDataStore.getToken())
            // A forced logout keeps the account info.
            assertEquals(server.userIdOf(token), UserDataStore.getCurrentUserId())
        }
    }

    @Test
    fun gatewayErrorPageIsAFailedRequest() {
        val page = "<html>502 Bad Gateway</html>".toResponseBody("text/html".toMediaType())
        val states = mutableListOf<Resource<String>>()
        // The error body is HTML, not JSON; the last state seen by the observer must still be
        // FAILED.
        resourceLiveData<String> { throw HttpException(Response.error<String>(502, page)) }.observeForever { states += it }
        idle()
        assertEquals(Status.FAILED, states.last().status)
    }
}
