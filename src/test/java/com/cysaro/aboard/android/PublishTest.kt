/*
 * Drives the publish screen under Robolectric against the stub server that AppTest provides. Each
 * test signs in a fresh phone number, grants the image and location permissions, and launches
 * ActivityPublishActivity before stepping through it. The helpers give every click a second of
 * main-looper time and then a settle loop, so throttled clicks register and server replies land
 * before the next assertion. The full-flow test reads the stored activity back through the
 * server's list call. The other tests start DetailEditFragment or LocationSelectFragment directly
 * to check enabling rules, the member floor and the keyword search around the map centre.
 */
package com.cysaro.aboard.android

import android.Manifest
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.activitydetail.DetailEditFragment
import app.activitydetail.LocationSelectFragment
import app.activitydetail.PoiResultAdapter
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.cysaro.aboard.android.ui.activity.publish.ActivityPublishActivity
import com.fenrazo.repository.datastore.TokenDataStore
import com.google.gson.JsonParser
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
import java.time.Duration

/** J10: publishing an activity, the checks of its steps, and the place search. */
@RunWith(RobolectricTestRunner::class)
class PublishTest : AppTest() {

    /**
     * Set by openPublish and read by every view helper, so openPublish must run first in each
     * test.
     */
    private lateinit var activity: ActivityPublishActivity

    private fun openPublish(phone: String) {
        // The nickname is a fixed prefix plus the phone's last four digits, so each test's
        // distinct phone also gives a distinct name.
        signIn(phone, "局主" + phone.takeLast(4))
        // The permissions are granted before the launch, so the screen's permission checks already
        // pass when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_FINE_LOCATION)
        activity = launch(ActivityPublishActivity::class.java).get()
    }

    /** Lets requests finish while the main looper's clock moves on (past the click throttles). */
    private fun settle(millis: Long = 600) {
        // Runs on wall time, not looper time. Each pass advances the looper clock 100 ms and
        // sleeps 20 ms so background threads can post their results. With the default 600 ms that
        // is up to about thirty passes, which moves the looper clock about three seconds.
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    /**
     * The non-null assertion makes a missing id fail at once, at the lookup, instead of later and
     * less clearly.
     */
    private fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!

    private fun click(id: Int) = click(view<View>(id))

    private fun click(view: View) {
        // A full second of looper time first puts the click outside any throttle window left by
        // the previous click. The settle afterwards lets the work the click started finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        settle()
    }

    /**
     * Sets the text directly, with no focus or key events; text watchers on the field still see
     * the change.
     */
    private fun type(id: Int, text: String) = view<EditText>(id).setText(text)

    /**
     * The month is zero-based, as in DatePickerDialog. For example, pickDate(2030, 4, 17) is 17
     * May 2030, which the full-flow test reads back as 2030-05-17.
     */
    private fun pickDate(year: Int, month: Int, day: Int) {
        click(R.id.text_date)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            updateDate(year, month, day)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
    }

    private fun pickTime(hour: Int, minute: Int) {
        click(R.id.text_time)
        (ShadowDialog.getLatestDialog() as TimePickerDialog).run {
            updateTime(hour, minute)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
    }

    private fun search(keyword: String) {
        type(R.id.edit_search, keyword)
        // Fires the search IME action on the field, as the keyboard's search key would, then
        // settles so the reply arrives.
        view<EditText>(R.id.edit_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
    }

    /**
     * Reads the adapter's current list rather than the laid-out rows, so the order checked is the
     * order the adapter holds.
     */
    private fun places() = (view<RecyclerView>(R.id.recycler_view).adapter as PoiResultAdapter).currentList.map { it.title }

    @Test
    fun publishesFromTheCategoryStepToAStoredActivity() {
        // Walks every step in order: category and tag, name and description, cover picture, date
        // and time, member count, join type, payment, place, and flag. It then checks that the
        // screen closed and that the server stored each value.
        openPublish("13800000071")
        click(R.id.category_wine)
        settle()
        // Index 1 picks the second chip in the group. Its text is compared later with the stored
        // activityTips.
        val tag = view<ViewGroup>(R.id.chip_group).getChildAt(1) as TextView
        click(tag)
        type(R.id.edit_activity_name, "周五小酌")
        type(R.id.edit_activity_desc, "下班喝一杯")
        click(R.id.button_next)

        // The person picks one picture in PictureSelector's screen.
        click(view<RecyclerView>(R.id.recycler_view).getChildAt(0))
        // Four bytes are enough, because only the shape of the uploaded cover URL is checked, not
        // the image.
        val picture = File.createTempFile("cover", ".png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        // Delivers the result through the picker's static listener, as its own screen would on
        // confirm; only realPath is filled.
        PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply { realPath = picture.path }))
        click(R.id.button_next)

        pickDate(2030, 4, 17)
        pickTime(19, 30)
        // One plus click raises the member limit from its floor of 2 to 3, the activityMaxNums
        // asserted below.
        click(R.id.button_plus)
        // join_type_1 is stored as activityJoinType 0, and pay_way_3 as activityPayWay 3, as
        // asserted below.
        click(R.id.join_type_1)
        click(R.id.text_pay_way)
        click(R.id.pay_way_3)
        type(R.id.edit_activity_amount, "50")
        click(R.id.button_confirm)
        // The payment label combines the amount typed above with the chosen pay way.
        assertEquals("￥50元/人 男生AA", view<TextView>(R.id.text_pay_way).text.toString())
        click(R.id.text_location)
        search("咖啡")
        // The first search row is picked; its address is what the stored activityAddress must
        // equal.
        click(view<RecyclerView>(R.id.recycler_view).getChildAt(0))
        click(R.id.button_confirm)
        type(R.id.text_flag, "不醉不归")
        click(R.id.button_next)
        // The longer settle gives the publish request time to complete before the test checks that
        // the screen is finishing.
        settle(1000)
        assertTrue(activity.isFinishing)

        // Uses the token the sign-in stored, so the server call runs as the same user who
        // published.
        val token = runBlocking { TokenDataStore.getToken() }
        val page = JsonParser.parseString(server.call("GET", "activity/list", token, mapOf("tabId" to "2")))
            .asJsonObject.getAsJsonObject("data")
        // single() fails if the title is missing from tab 2's first page or appears more than
        // once.
        val stored = page.getAsJsonArray("records").map { it.asJsonObject }.single { it["activityName"].asString == "周五小酌" }
        assertEquals("下班喝一杯", stored["activityDescribe"].asString)
        assertEquals(tag.text.toString(), stored["activityTips"].asString)
        // The file name is generated by the server, so only the pattern is checked: base URL,
        // image/u/, word characters, then .png.
        assertTrue(stored["activityCoverPage"].asString.matches(Regex(server.baseUrl() + "image/u/\\w+\\.png")))
        assertEquals(3, stored["activityMaxNums"].asInt)
        assertEquals(0, stored["activityJoinType"].asInt)
        assertEquals(3, stored["activityPayWay"].asInt)
        assertEquals("50", stored["activityAmount"].asString)
        assertEquals("黄浦区人民大道185号", stored["activityAddress"].asString)
        // startsWith keeps the check independent of seconds and any zone suffix in the stored
        // time.
        assertTrue(stored["activityStartTime"].asString.startsWith("2030-05-17T19:30"))
        assertEquals("不醉不归", stored.getAsJsonArray("flagContents")[0].asJsonObject["flagContent"].asString)
        assertEquals(1, stored["status"].asInt)
    }

    @Test
    fun blankTitleStaysOnTheNameStepWithAToast() {
        // A title of only spaces must be rejected with a toast while the name step stays on
        // screen.
        openPublish("13800000072")
        click(R.id.category_meal)
        assertFalse(view<View>(R.id.button_next).isEnabled)
        type(R.id.edit_activity_name, "  ")
        click(R.id.button_next)
        // The toast is shown as a dialog, so its message is read from the latest dialog's
        // text_message view.
        val toast = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.text_message)!!
        assertEquals("局标题不能为空", toast.text.toString())
        // Finding the name field still in the activity shows that the flow did not move on.
        assertNotNull(view<View>(R.id.edit_activity_name))
    }

    @Test
    fun publishWaitsForDateTimeAndPlaceAndKeepsTheMemberFloor() {
        openPublish("13800000073")
        // Opens the detail step directly, skipping category, name and cover.
        activity.startFragment(DetailEditFragment())
        settle()
        val next = view<View>(R.id.button_next)
        val minus = view<View>(R.id.button_minus)
        // The count starts at the floor of 2 with minus disabled. One plus then one minus returns
        // it to 2, minus is disabled again, and the view model's userLimit agrees.
        assertEquals("2", view<TextView>(R.id.text_user_count).text.toString())
        assertFalse(minus.isEnabled)
        click(R.id.button_plus)
        assertTrue(minus.isEnabled)
        click(minus)
        assertEquals("2", view<TextView>(R.id.text_user_count).text.toString())
        assertFalse(minus.isEnabled)
        assertEquals(2, activity.viewModel.userLimit)

        // Next stays disabled with only a date, and still with date and time. It enables only once
        // city and address are also set.
        pickDate(2030, 0, 1)
        assertFalse(next.isEnabled)
        pickTime(9, 5)
        // Hours and minutes are zero-padded in the label.
        assertEquals("开始时间  09：05", view<TextView>(R.id.text_time).text.toString())
        assertFalse(next.isEnabled)
        // What the place step stores when a place is picked
        activity.viewModel.setCity("上海市")
        activity.viewModel.setAddress("黄浦区人民大道185号")
        settle()
        assertTrue(next.isEnabled)
    }

    @Test
    fun placeSearchFindsKeywordMatchesNearThePoint() {
        // Searches by keyword around the device's location, then again after the map camera moves.
        openPublish("13800000074")
        activity.startFragment(LocationSelectFragment())
        settle()
        // Near the device's location (People's Square), nearest first
        search("咖啡")
        // The first entry is the nearest match; a farther cafe is absent until the centre moves.
        assertEquals("广场咖啡馆", places().first())
        assertTrue("梧桐咖啡" in places())
        assertFalse("江畔咖啡" in places())
        // Also checks the bound row view, not only the adapter's list.
        val row = view<RecyclerView>(R.id.recycler_view).getChildAt(0)
        assertEquals("广场咖啡馆", row.findViewById<TextView>(R.id.title)!!.text.toString())

        // Moving the map to the Bund searches around the new centre.
        view<TextureMapView>(R.id.mapView).map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(31.2395, 121.4895), 16f))
        // No new keyword is typed, so the second search is driven by the camera move alone.
        // Settling is enough for the nearest match to change and the former nearby one to drop
        // out.
        settle()
        assertEquals("江畔咖啡", places().first())
        assertFalse("梧桐咖啡" in places())
    }
}
