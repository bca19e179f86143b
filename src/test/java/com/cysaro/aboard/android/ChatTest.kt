/*
 * Drives the chat screens end to end against the stub server's IM service, with fresh random users
 * in every test so no conversation carries over. Tests wait with until, which alternates real
 * sleeps with main-looper runs and clock steps. Clicks go through a helper that first moves the
 * clock past the click throttle. Messages come from the server side, as plain texts or as raw
 * element JSON.
 */
package com.cysaro.aboard.android

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.conversation.ConversationFragment
import app.conversation.SwipeActionCallback
import com.cysaro.aboard.android.ui.chat.ChatMessageActivity
import com.cysaro.aboard.android.ui.main.user.UserActivity
import com.cysaro.aboard.android.ui.video.SingleVideoPlayer
import com.fenrazo.repository.BaseApplication
import com.fenrazo.repository.datastore.TokenDataStore
import com.fenrazo.repository.datastore.UserDataStore
import com.fenrazo.repository.db.entities.ChatMessageEntity
import com.fenrazo.repository.repos.tim.TIMRepository
import com.tencent.imsdk.v2.V2TIMManager
import com.luck.picture.lib.PictureExternalPreviewActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.recyclerView.QMUIRVItemSwipeAction
import com.qmuiteam.qmui.recyclerView.QMUISwipeAction
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingConfig
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.fenrazo.repository.repos.tim.ChatMessageRemoteMediator
import com.fenrazo.repository.repos.tim.ConversationRemoteMediator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** J16-J18: conversation list, chat screen and video player, against the stub server's IM service. */
@RunWith(RobolectricTestRunner::class)
class ChatTest : AppTest() {


    /** Registers a user; gives its id and token. */
    private fun newUser(): Pair<String, String> {
        // Phone numbers are 138 plus eight random digits, eleven digits in all, and names are u
        // plus four digits, so each call very likely makes a new account.
        val token = server.registerUser("138" + (10000000..99999999).random(), "u" + (1000..9999).random())
        return server.userIdOf(token) to token
    }

    private fun signIn(): String {
        // The app's start re-initialises the IM SDK, ending the session an earlier test left.
        idle()
        // Only the stored token and user id are set here; the IM login waits for openChat.
        val (id, token) = newUser()
        runBlocking {
            TokenDataStore.setToken(token)
            UserDataStore.updateUserId(id)
        }
        return id
    }

    /** Real time for the IM long poll and the player, with the main looper run but its clock left alone. */
    override fun idle(millis: Long) {
        // This override inherits AppTest's default of 0, so idle() here does one looper run and
        // one 20 ms sleep; that includes the calls inside launch. Unlike the base version it never
        // moves the looper clock, so delayed tasks wait for until or click.
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    /** Opens a chat once the IM login is done, as the main screen's conversation tab does. */
    private fun openChat(conversationId: String): ChatMessageActivity {
        // Observing forever keeps the login LiveData active so that the login runs. The wait then
        // polls the SDK's own status, not the LiveData's values.
        TIMRepository.login().observeForever { }
        until { V2TIMManager.getInstance().loginStatus == 1 }
        val intent = Intent(app, ChatMessageActivity::class.java).putExtra("conversationId", conversationId)
        return launch(ChatMessageActivity::class.java, intent).get().also { idle(1500) }
    }

    /** Lets the main looper, the clock, the player and the IM long poll run until the condition holds. */
    private fun until(condition: () -> Boolean) {
        // The condition is checked before each round, so one that already holds costs nothing.
        // Each round gives 50 ms of real time and moves the looper clock 50 ms. After 10 s of real
        // time the assertion fails with "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            idle(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /**
     * Lists the root and all its descendants, each parent before its children.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * isShown keeps only views visible together with all their ancestors, so texts under hidden
     * parents are left out.
     */
    private fun shownTexts(root: View) = views(root).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    /**
     * Takes the first exact match in tree order and throws when no TextView has that text.
     */
    private fun withText(root: View, text: String) = views(root).filterIsInstance<TextView>().first { it.text.toString() == text }

    /** Clicks the nearest view, from this one up, that takes clicks, once the click throttle has passed. */
    private fun click(view: View?) {
        var target = view!!
        // Climbing to the nearest view with a listener lets a label inside a clickable row click
        // the row.
        while (!target.hasOnClickListeners()) target = target.parent as View
        // This test's idle never moves the clock, so this 600 ms step is what clears the 500 ms
        // throttle right after an earlier click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        target.performClick()
        idle(300)
    }

    /**
     * Posts raw message JSON to the stub's im/send in the name of from, with that user's signature
     * header.
     */
    private fun sendIm(from: String, json: String) {
        val connection = URL(server.baseUrl() + "im/send").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("imUser", from)
        connection.setRequestProperty("imSig", server.userSig(from))
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(json.toByteArray()) }
        // Reading the response completes the request before the test goes on; an error status
        // throws here as an IOException.
        connection.inputStream.use { it.readBytes() }
    }

    private fun ChatMessageActivity.list() = binding.recyclerview

    /** The row at this adapter position; 0 is the newest, at the bottom. */
    private fun ChatMessageActivity.row(position: Int) = list().findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun conversationListShowsRowsLiveOpensChatMutesAndDeletes() {
        val me = signIn()
        val (other, _) = newUser()
        // Messages go to c2c_ plus the receiver's id. The receiver sees that conversation as c2c_
        // plus the sender's id, as the click check below shows.
        server.sendImText(other, "c2c_$me", "first")
        // A bare FragmentActivity hosts the fragment, so the list is tested without the main
        // screen.
        val host = launch(FragmentActivity::class.java).get()
        val fragment = ConversationFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView() as RecyclerView
        until { "first" in shownTexts(list) }
        assertTrue("1" in shownTexts(list))

        // A second message must show up while the list stays open.
        server.sendImText(other, "c2c_$me", "second")
        until { "second" in shownTexts(list) }

        click(withText(list, "second"))
        val chat = nextStartedActivity()
        assertEquals(ChatMessageActivity::class.java.name, chat.component!!.className)
        assertEquals("c2c_$other", chat.getStringExtra("conversationId"))

        // The swipe action is reached as the list's first item decoration, and its callback is
        // called directly instead of swiping.
        val swipe = list.getItemDecorationAt(0) as QMUIRVItemSwipeAction
        until { list.findViewHolderForAdapterPosition(0)?.bindingAdapterPosition == 0 }
        val row = list.findViewHolderForAdapterPosition(0)!!
        // Only the label is set on the action, so the callback tells mute (免打扰) from delete (删除)
        // by text. Muting must end with receiveOpt 1 on the first conversation.
        SwipeActionCallback(fragment).onClickAction(swipe, row, QMUISwipeAction.ActionBuilder().text("免打扰").build())
        until { fragment.adapter.getConversation(0)?.receiveOpt == 1 }
        // The holder for position 0 is looked up anew before each action, because the list may
        // rebind after a change.
        until { list.findViewHolderForAdapterPosition(0)?.bindingAdapterPosition == 0 }
        SwipeActionCallback(fragment).onClickAction(swipe, list.findViewHolderForAdapterPosition(0)!!, QMUISwipeAction.ActionBuilder().text("删除").build())
        until { fragment.adapter.itemCount == 0 }
        // Zero means that nothing started for the old view outlived it on the fragment's own
        // scope.
        assertEquals(0, jobsOnFragmentScopeAfterNewView(fragment))
    }

    @Test
    fun chatShowsHistorySendsTextRefusesBlankAndSendsPickedImage() {
        val me = signIn()
        val (other, _) = newUser()
        server.sendImText(other, "c2c_$me", "hello")
        val chat = openChat("c2c_$other")
        until { "hello" in shownTexts(chat.list()) }

        // Input of only spaces must be refused with a toast dialog saying the input cannot be
        // empty. The toast is dismissed so later dialog lookups do not find it.
        chat.binding.editChatMessageInput.setText("   ")
        click(chat.binding.buttonSend)
        val toast = ShadowDialog.getLatestDialog() as Dialog
        assertEquals("输入内容不能为空", withText(toast.window!!.decorView, "输入内容不能为空").text)
        toast.dismiss()

        // Deleting a character of a longer text keeps the send button.
        chat.binding.editChatMessageInput.setText("hi there!")
        // Removing the trailing ! leaves "hi there", which is then sent, and the input must be
        // empty afterwards.
        chat.binding.editChatMessageInput.text!!.delete(8, 9)
        assertTrue(chat.binding.buttonSend.isShown)
        click(chat.binding.buttonSend)
        until { "hi there" in shownTexts(chat.list()) }
        assertEquals("", chat.binding.editChatMessageInput.text.toString())

        // Two messages sent within one second keep their order, the later one at the bottom.
        while (System.currentTimeMillis() % 1000 > 100) Thread.sleep(5)
        // The loop just above starts these sends in the first 100 ms of a wall-clock second,
        // leaving about 900 ms for both to land in the same second.
        chat.binding.editChatMessageInput.setText("我先出发了")
        click(chat.binding.buttonSend)
        chat.binding.editChatMessageInput.setText("在东门等你")
        click(chat.binding.buttonSend)
        until { "在东门等你" in shownTexts(chat.list()) && "我先出发了" in shownTexts(chat.list()) }
        // Position 0 is the newest, so the message sent second comes first in this list.
        assertEquals(listOf("在东门等你", "我先出发了"), listOf(0, 1).map { chat.adapter.peek(it)!!.content })

        // The picker's result is delivered straight to PictureSelectionConfig.listener, as a
        // finished pick would deliver it. The temp file holds 64 bytes counting up from 0.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
        click(chat.binding.imageChatPlus)
        val picture = File.createTempFile("pick", ".png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply { realPath = picture.path }))
        // The five items are hello, "hi there", the two messages and the image. The image is the
        // newest, so it sits at position 0 with view type 3.
        until { chat.adapter.itemCount == 5 && chat.adapter.getItemViewType(0) == 3 }
    }

    @Test
    fun olderHistoryLoadsPageByPageOnFirstOpening() {
        val me = signIn()
        val (other, _) = newUser()
        // Sends m0 to m25, so m25 is the newest and m0 the oldest.
        repeat(26) { server.sendImText(other, "c2c_$me", "m$it") }
        val chat = openChat("c2c_$other")
        chat.list().scrollToPosition(19)
        // Once all 26 are loaded, m0 must sit at the last position, 25.
        until { chat.adapter.itemCount == 26 }
        assertEquals("m0", chat.adapter.peek(25)!!.content)
    }

    @Test
    fun liveMessageShowsInItsOwnChatOnly() {
        val me = signIn()
        val (other, _) = newUser()
        val (third, _) = newUser()
        val chat = openChat("c2c_$other")
        // The message for the other conversation goes out first. By the time "live one" shows, it
        // has had its chance to appear, so its absence means it was kept out.
        server.sendImText(third, "c2c_$me", "not here")
        server.sendImText(other, "c2c_$me", "live one")
        until { "live one" in shownTexts(chat.list()) }
        assertFalse("not here" in shownTexts(chat.list()))
    }

    @Test
    fun voicePlaysImagePreviewsVideoPlaysAvatarOpensUser() {
        val me = signIn()
        val (other, _) = newUser()
        // Two voice messages, each with a sound URL to a local WAV file. The one sent second, wav,
        // is the newest and sits at row 0.
        val earlier = File.createTempFile("voice", ".wav").apply { writeBytes(wav()) }
        sendIm(other, """{"elemType":4,"receiver":"$me","soundUrl":"${earlier.toURI()}","duration":1}""")
        val wav = File.createTempFile("voice", ".wav").apply { writeBytes(wav()) }
        sendIm(other, """{"elemType":4,"receiver":"$me","soundUrl":"${wav.toURI()}","duration":1}""")
        val chat = openChat("c2c_$other")
        // Both rows must be attached before row can find their holders.
        until { chat.adapter.itemCount == 2 && chat.list().childCount == 2 }
        // Tapping a voice row's content must start playing that row's file; tapping the other row
        // then switches to its file.
        click(chat.row(0).findViewById<FrameLayout>(R.id.layout_content))
        until { chat.audioPlayer.playingPosition == 0 && chat.audioPlayer.player.playWhenReady }
        assertEquals(wav.toURI().toString(), chat.audioPlayer.player.currentMediaItem!!.playbackProperties!!.uri.toString())
        // Tapping another voice message switches to it.
        click(chat.row(1).findViewById<FrameLayout>(R.id.layout_content))
        until { chat.audioPlayer.playingPosition == 1 && chat.audioPlayer.player.playWhenReady }
        assertEquals(earlier.toURI().toString(), chat.audioPlayer.player.currentMediaItem!!.playbackProperties!!.uri.toString())

        // One image message lists three image entries of types 0, 1 and 2, all pointing at the
        // stub's image. Tapping the image must open the external preview screen.
        sendIm(other, """{"elemType":3,"receiver":"$me","imageList":[{"type":0,"url":"${server.baseUrl()}image/a.png"},{"type":1,"url":"${server.baseUrl()}image/a.png"},{"type":2,"url":"${server.baseUrl()}image/a.png"}]}""")
        until { chat.adapter.itemCount == 3 && chat.list().childCount == 3 }
        click(chat.row(0).findViewById<View>(R.id.image))
        assertEquals(PictureExternalPreviewActivity::class.java.name, nextStartedActivity().component!!.className)

        sendIm(other, """{"elemType":5,"receiver":"$me","videoUrl":"http://127.0.0.1:18080/v.mp4","snapshotUrl":"http://127.0.0.1:18080/v.png","duration":3}""")
        // Waits until the holder at position 0 has the adapter's view type for that position, so
        // the new video row, not the old image row, is bound there.
        until { chat.adapter.itemCount == 4 && chat.list().findViewHolderForAdapterPosition(0)?.itemViewType == chat.adapter.getItemViewType(0) }
        click(chat.row(0).findViewById<View>(R.id.image))
        val video = nextStartedActivity()
        assertEquals(SingleVideoPlayer::class.java.name, video.component!!.className)
        assertEquals("http://127.0.0.1:18080/v.mp4", video.getStringExtra("url"))

        // The avatar on the other user's message opens the user screen with that user's id.
        click(chat.row(0).findViewById<View>(R.id.image_avatar))
        val user = nextStartedActivity()
        assertEquals(UserActivity::class.java.name, user.component!!.className)
        assertEquals(other, user.getStringExtra("userId"))
    }

    /** Thirty seconds of silent 4 kHz mono 8-bit PCM. */
    private fun wav(): ByteArray {
        // At 4000 one-byte samples a second on one channel, 120000 data bytes last 120000 / 4000 =
        // 30 seconds.
        val data = 120_000
        val buffer = java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        // Builds the 44-byte header. It holds the RIFF size, 36 plus the data, and a 16-byte fmt
        // chunk: PCM format 1, 1 channel, 4000 Hz, byte rate 4000, block align 1 and 8 bits. The
        // data chunk's length follows.
        buffer.put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(4000).putInt(4000).putShort(1).putShort(8)
            .put("data".toByteArray()).putInt(data)
        // 8-bit WAV samples are unsigned, so 0x80 is the midpoint, which is silence.
        repeat(data) { buffer.put(0x80.toByte()) }
        return buffer.array()
    }

    @Test
    fun revokeIsOfferedForOwnMessageWithinTwoMinutesOnly() {
        val me = signIn()
        val (other, _) = newUser()
        val chat = openChat("c2c_$other")
        chat.binding.editChatMessageInput.setText("mine")
        click(chat.binding.buttonSend)
        until { "mine" in shownTexts(chat.list()) }
        // An own message dated three minutes back is written straight into the cache database, and
        // the open list then shows it.
        runBlocking {
            BaseApplication.cacheDb.chatMessageDao.batchSave(listOf(
                ChatMessageEntity("old", 1, "c2c_$other", System.currentTimeMillis() - 3 * 60 * 1000, content = "old one", isSelf = true)
            ))
        }
        until { "old one" in shownTexts(chat.list()) }

        // Past two minutes, the long-press menu offers 删除 (delete) but not 撤回 (revoke).
        withText(chat.list(), "old one").performLongClick()
        idle(300)
        val oldMenu = shownTexts(shadowOf(app).latestPopupWindow.contentView.rootView)
        assertTrue("删除" in oldMenu && "撤回" !in oldMenu)
        shadowOf(app).latestPopupWindow.dismiss()

        withText(chat.list(), "mine").performLongClick()
        idle(300)
        val menu = shadowOf(app).latestPopupWindow.contentView.rootView
        // Revoking the fresh own message must take it out of the list.
        click(withText(menu, "撤回"))
        until { "mine" !in shownTexts(chat.list()) }

        // A message the IM service doesn't know is not found, and one it refuses to revoke stays.
        val found = GlobalScope.async(Dispatchers.Unconfined) { TIMRepository.getMessageById("no-such-message") }
        until { found.isCompleted }
        assertNull(found.getCompleted())
        server.sendImText(other, "c2c_$me", "theirs")
        until { "theirs" in shownTexts(chat.list()) }
        // The other user's message is revoked through the view model directly; after a second it
        // must still be listed.
        chat.viewModel.revokeMsg(chat.adapter.snapshot().first { it?.content == "theirs" }!!.id)
        idle(1000)
        assertTrue("theirs" in shownTexts(chat.list()))
    }

    @Test
    @OptIn(ExperimentalPagingApi::class)
    fun imErrorsEndPagingLoadsAsErrors() {
        // This test never calls openChat, so TIMRepository.login never runs here. Both mediators'
        // refresh loads must end as MediatorResult.Error.
        signIn()
        val (other, _) = newUser()
        // An empty paging state: no pages, no anchor, page size 20 and no leading items.
        fun <T : Any> state() = PagingState<Int, T>(emptyList(), null, PagingConfig(20), 0)
        val loads = listOf(
            GlobalScope.async(Dispatchers.Unconfined) { ConversationRemoteMediator().load(LoadType.REFRESH, state()) },
            GlobalScope.async(Dispatchers.Unconfined) { ChatMessageRemoteMediator("c2c_$other").load(LoadType.REFRESH, state()) },
        )
        until { loads.all { it.isCompleted } }
        assertTrue(loads.all { it.getCompleted() is RemoteMediator.MediatorResult.Error })
    }

    @Test
    fun creatorAgreesToApplicationAndApplicantBecomesMember() {
        val me = signIn()
        val myToken = runBlocking { TokenDataStore.getToken() }
        val (applicant, applicantToken) = newUser()
        val published = server.call("POST", "activity/publish", myToken, mapOf(
            "title" to "Hot pot", "startTime" to "2030-01-01 18:00", "userLimit" to "5", "joinType" to "1", "tabName" to "干饭"))
        // Reads the activity id from the raw JSON reply; a reply without it fails on the null
        // match.
        val activityId = Regex("\"activityId\":\"(\\w+)\"").find(published)!!.groupValues[1]
        server.call("POST", "activity/join", applicantToken, mapOf("activityId" to activityId))

        val chat = openChat("c2c_$applicant")
        until { "同意" in shownTexts(chat.list()) }
        // Clicking 同意 (agree) must add the applicant to the activity on the server and turn the
        // row into 已接受 (accepted).
        click(withText(chat.list(), "同意"))
        until { server.call("GET", "activity/detail", myToken, mapOf("activityId" to activityId)).contains(applicant) }
        until { "已接受" in shownTexts(chat.list()) }
    }

    @Test
    fun menuReportsAndLeavesGroup() {
        val me = signIn()
        val myToken = runBlocking { TokenDataStore.getToken() }
        val (_, creatorToken) = newUser()
        val published = server.call("POST", "activity/publish", creatorToken, mapOf(
            "title" to "Walk", "startTime" to "2030-01-01 18:00", "userLimit" to "5", "tabName" to "干饭"))
        val activityId = Regex("\"activityId\":\"(\\w+)\"").find(published)!!.groupValues[1]
        val groupId = Regex("\"tencentGroupId\":\"(\\w+)\"").find(published)!!.groupValues[1]
        server.call("POST", "activity/join", myToken, mapOf("activityId" to activityId))

        val chat = openChat("group_$groupId")
        // Unlike the base class helper, this one reads the latest dialog whether or not it is
        // still showing.
        fun dialogTexts() = shownTexts(ShadowDialog.getLatestDialog().window!!.decorView)
        // Each menu choice opens the more menu first and then clicks the entry in the newest
        // dialog.
        fun menu(item: String) {
            click(chat.binding.iconMore)
            click(withText(ShadowDialog.getLatestDialog().window!!.decorView, item))
        }
        until { chat.binding.captionView.text == "Walk" }
        // 举报该局 reports the activity. Choosing the reason 其他 (other) must bring up 举报成功 (report
        // succeeded).
        menu("举报该局")
        click(withText(ShadowDialog.getLatestDialog().window!!.decorView, "其他"))
        until { "举报成功" in dialogTexts() }
        // 退出该局 leaves the activity, which the creator sees as my id gone from its details.
        menu("退出该局")
        until { !server.call("GET", "activity/detail", creatorToken, mapOf("activityId" to activityId)).contains(me) }
    }

    @Test
    fun videoPlayerShowsThumbnailAndPlaysUrl() {
        val intent = Intent(app, SingleVideoPlayer::class.java)
            .putExtra("url", "http://127.0.0.1:18080/v.mp4").putExtra("thumbUrl", "http://127.0.0.1:18080/v.png")
        // Needs no sign-in. The player must take the url extra, have an image view for the
        // thumbnail, and finish on back.
        val controller = launch(SingleVideoPlayer::class.java, intent)
        val player = controller.get().player
        assertEquals("http://127.0.0.1:18080/v.mp4", player.url)
        assertTrue(player.thumbImageView is ImageView)
        controller.get().onBackPressed()
        assertTrue(controller.get().isFinishing)
    }
}
