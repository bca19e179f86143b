/*
 * Runs small checks of bundled library pieces under Robolectric. They cover the map search
 * protocol handler with its error mapping, retries and report log; the gates, cloud detail parsing
 * and the multi-role TaggedHolder; SDK log packets and upload scheduling; and media extractor sets
 * and decoder scoring. They also cover ActionDispatcher's roles; pager, chip, DataStore and view
 * helpers; and the Mutex, StoreActor and corruption handler. Each test builds its objects directly
 * and asserts on return values, recorded callbacks, files or log lines. The tests share only the
 * application context and the libraryStore DataStore.
 */
package com.cysaro.aboard.android.lib

import android.content.Context
import android.graphics.Outline
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.sqlite.db.SupportSQLiteProgram
import org.robolectric.RuntimeEnvironment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.collect.ConfigException
import app.collect.Constants
import app.collect.LogEntry
import app.collect.LogUploadManager
import app.collect.NetworkHolder
import app.collect.PriorityComparator
import app.collect.RequestPacket
import app.collect.SdkPackage
import app.crash.ChainedGate
import app.crash.CloudDetailOptions
import app.crash.CloudDetailQuery
import app.crash.ContextGate
import app.crash.ProtocolHandler
import app.crash.TaggedHolder
import app.datastore.dataStore
import app.deeplink.DeepLinkSegment
import app.deeplink.ParsedDeepLinkUri
import app.dispatch.ActionDispatcher
import app.player.DecoderExtractorsFactory
import app.player.PlayerExtractorsFactory
import app.view.click.DebouncedClickListener
import chip.ui.ChipOutlineProvider
import com.amap.api.services.cloud.CloudItemDetail
import com.amap.api.services.core.AMapException
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.extractor.FlacStreamMetadata
import com.google.android.exoplayer2.extractor.flv.FlvExtractor
import com.google.android.exoplayer2.extractor.ogg.OggExtractor
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor
import com.google.android.exoplayer2.extractor.ts.TsExtractor
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo
import com.google.android.material.chip.Chip
import com.google.common.util.concurrent.SettableFuture
import com.orhanobut.logger.LogAdapter
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.sun.net.httpserver.HttpServer
import framepool.FrameCollectorPool
import frames.FrameBuffer
import frames.FrameCollector
import futures.FutureAdapter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import androidx.datastore.core.CorruptionException
import collector.ThrowingCorruptionHandler
import app.store.StoreActor
import mutex.Mutex
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineStart
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemClock
import pager.AttachRunnable
import androidx.viewpager.widget.ViewPager
import app.anim.addPageChangeListener
import com.fenrazo.repository.datastore.createExternalDataStore
import pager.FragmentViewCreatedCallback
import video.view.ViewCenterHelper
import java.io.File
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.abs

/**
 * Delegate-backed store for file library_test; reading it twice yields the same instance, as
 * asserted below.
 */
private val Context.libraryStore by dataStore(fileName = "library_test")

/** L03-L07, L10, L11 parts that run on Android (or use coroutines). */
@RunWith(RobolectricTestRunner::class)
class AndroidLibraryTest {
    private val app: Context = RuntimeEnvironment.getApplication()

    // Its parsed result is the raw string, so only the base class's status checks and error
    // mapping act on the input; each instance supplies its own URL.
    private class Query(context: Context, private val url: String) : ProtocolHandler<String, String>(context, "query") {
        override fun parseResult(str: String) = str
        override fun getUrl() = url
    }

    // Returns the AMapException that parseResponse throws. If parsing succeeds, the AssertionError
    // carrying the body propagates instead, since only AMapException is caught.
    private fun failure(query: Query, body: String): AMapException =
        try { query.parseResponse(body.toByteArray()); throw AssertionError(body) } catch (e: AMapException) { e }

    @Test
    fun protocolHandlerMapsResponseErrorsRetriesAndReportsTheCodeWithALeadingFour() {
        // Nothing is expected to listen on port 1 of localhost; the final execute uses this to get
        // a connection failure.
        val query = Query(app, "http://127.0.0.1:1/")
        assertEquals("""{"status":"1"}""", query.parseResponse("""{"status":"1"}""".toByteArray()))
        // An empty body parses to null rather than throwing.
        assertNull(query.parseResponse(ByteArray(0)))
        val invalidKey = failure(query, """{"status":"0","infocode":"10001","info":"INVALID_USER_KEY"}""")
        assertEquals(10001, invalidKey.errorCode)
        assertEquals("INVALID_USER_KEY", invalidKey.message)
        // status 0 with no info falls back to a generic message.
        assertEquals("未知错误", failure(query, """{"status":"0"}""").message)
        // A body with errcode fails even though its status is 1, and errcode becomes the error
        // code.
        assertEquals(20000, failure(query, """{"errcode":20000,"errmsg":"bad","status":"1"}""").errorCode)
        assertEquals("协议解析错误 - ProtocolException", failure(query, "not json").message)

        // hits is bumped on the server's handler thread and read only after execute has returned.
        var hits = 0
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/search") { exchange ->
            hits++
            val body = """{"status":"0","infocode":"10001","info":"INVALID_USER_KEY"}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            // retryCount = 2 gives exactly two requests in total, not one try plus two retries:
            // hits ends at 2.
            val remote = Query(app, "http://127.0.0.1:${server.address.port}/search").apply { retryCount = 2 }
            try { remote.execute(); fail() } catch (e: AMapException) { assertEquals(10001, e.errorCode) }
            assertEquals(2, hits)
            // The report log carries the code with a leading 4, so info code 10001 is logged as
            // 40001.
            assertTrue(ShadowLog.getLogs().any { it.msg.startsWith("report search") && it.msg.endsWith("code=40001") })
        } finally {
            server.stop(0)
        }
        // Connection failures are errors of level 1, reported with their own code.
        try { query.execute(); fail() } catch (e: AMapException) { assertEquals("http或socket连接失败 - ConnectionException", e.message) }
    }

    @Test
    fun mapSearchPiecesGatesCloudDetailAndTheMergedHolderRoles() {
        assertTrue(ContextGate(app).isAllowed)
        val refusing = object : ChainedGate() { override fun evaluate() = false }
        // A gate is allowed on its own but refused once its parent evaluates false.
        assertFalse(ContextGate(app).apply { parent = refusing }.isAllowed)

        val cloud = CloudDetailQuery(app, CloudDetailOptions("layer", "7"))
        assertEquals(setOf("key", "layerId", "output", "id", "ts", "scode"), cloud.params.keys)
        // _location is read as longitude then latitude, so 116.4,39.9 gives latitude 39.9. The
        // field without an underscore prefix lands in customfield.
        val item = cloud.parseResult("""{"data":{"list":[{"_id":"7","_name":"Cafe","_address":"Main St","_location":"116.4,39.9","seats":"20"}]}}""") as CloudItemDetail
        assertEquals("Cafe", item.title)
        assertEquals(39.9, item.latLonPoint.latitude, 0.0)
        assertEquals(mapOf("seats" to "20"), item.customfield)

        // One holder type takes several roles depending on its constructor: SQL with bind
        // arguments, a string pair, deep-link segments, a data bus and a log printer.
        val sql = TaggedHolder("select ?", arrayOf<Any?>(1, "a", null))
        val bound = mutableListOf<Any?>()
        sql.bindTo(object : SupportSQLiteProgram {
            override fun bindNull(index: Int) { bound += null }
            override fun bindLong(index: Int, value: Long) { bound += value }
            override fun bindDouble(index: Int, value: Double) { bound += value }
            override fun bindString(index: Int, value: String) { bound += value }
            override fun bindBlob(index: Int, value: ByteArray) { bound += value }
            override fun clearBindings() {}
            override fun close() {}
        })
        // The Int 1 is bound through bindLong, so it reads back as 1L; null goes through bindNull.
        assertEquals(listOf<Any?>(1L, "a", null), bound)
        assertEquals("select ?" to 3, sql.sql to sql.argCount)
        assertEquals("a, bc", TaggedHolder("a", "bc").toString())
        @Suppress("UNCHECKED_CAST")
        val segments = TaggedHolder(ParsedDeepLinkUri("app://host/one/two")).first as List<DeepLinkSegment>
        assertEquals(listOf<Byte>(1, 2, 4, 8, 8), segments.map { it.type })
        val bus = TaggedHolder("first" as Any)
        // After setData, the first value the bus flow emits is the new data.
        bus.setData("second")
        @Suppress("UNCHECKED_CAST")
        assertEquals("second", runBlocking { (bus.second as Flow<Any>).first() })
        val printer = TaggedHolder(11)
        val printed = mutableListOf<String>()
        @Suppress("UNCHECKED_CAST")
        (printer.second as MutableList<LogAdapter>).add(object : LogAdapter {
            // The adapter accepts INFO and above, so the DEBUG line is dropped and only the
            // formatted INFO line is recorded.
            override fun isLoggable(priority: Int, tag: String?) = priority >= Log.INFO
            override fun log(priority: Int, tag: String?, message: String) { printed += message }
        })
        printer.logFormatted(Log.INFO, null, "n=%d", 3)
        printer.logFormatted(Log.DEBUG, null, "hidden")
        assertEquals(listOf("n=3"), printed)
    }

    @Test
    fun sdkLogCollectionPacketEncodingAndPackageRecords() {
        // The asserted layout is four fields, each a two-byte length then its bytes, then a
        // four-byte timestamp in seconds, then the extra as one more field. For example, sdk
        // encodes as 0, 3 and its three bytes.
        val bytes = RequestPacket(app, "sdk", "1.0", "key").apply { setExtra("ex") }.toBytes()
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionCode.toString()
        fun field(text: String) = byteArrayOf(0, text.length.toByte()) + text.toByteArray()
        val head = field("sdk") + field("1.0") + field("key") + field(version)
        assertArrayEquals(head, bytes.copyOf(head.size))
        // The timestamp may differ from now by less than 5 seconds.
        assertTrue(abs(ByteBuffer.wrap(bytes, head.size, 4).int - System.currentTimeMillis() / 1000) < 5)
        assertArrayEquals(field("ex"), bytes.copyOfRange(head.size + 4, bytes.size))
        try { RequestPacket(app, "sdk", "1.0", ""); fail() } catch (e: ConfigException) { }

        val sdkPackage = SdkPackage.SdkPackageBuilder("app", "sdk", "channel").withSdkPackages(arrayOf("com.map")).build()
        assertEquals("sdk" to "app", sdkPackage.getSdkId() to sdkPackage.appId)
        assertEquals(listOf("com.map"), sdkPackage.getSdkPackages().toList())
        assertEquals(0, SdkPackage().getSdkPackages().size)
        // PriorityComparator puts higher priority first: entries 2 and 5 sort to 5, 2.
        assertEquals(listOf(5, 2), listOf(LogEntry(2), LogEntry(5)).sortedWith(PriorityComparator(NetworkHolder())).map { it.priority })
        // A stack line from a listed package matches, but an uncaughtException frame does not,
        // even within that package.
        assertTrue(LogUploadManager.matchesSdkStackTrace(arrayOf("com.map"), "  at com.map.Search.run(Search.java:1)"))
        assertFalse(LogUploadManager.matchesSdkStackTrace(arrayOf("com.map"), "at com.map.Handler.uncaughtException(H.java:1)"))

        LogUploadManager.pendingPackages.add(sdkPackage)
        LogUploadManager.scheduleUpload(app)
        LogUploadManager.scheduleUpload(app)
        // Each submit().get() waits for an empty task on Constants.executor before the log files
        // are read.
        repeat(2) { Constants.executor.submit {}.get() }
        assertEquals(1, File(LogUploadManager.getLogFilePath(app, "c")).readLines().size)
        assertEquals(listOf("sdk sdk"), File(LogUploadManager.getLogFilePath(app, "p")).readLines())
    }

    @Test
    fun extractorSetsDecoderScoresAndPlayerCallbacks() {
        // Each named factory yields a single extractor of the class asserted; factory number 4
        // yields none.
        assertTrue(PlayerExtractorsFactory.MP4_FACTORY.createExtractors().single() is FlvExtractor)
        assertTrue(PlayerExtractorsFactory.AAC_FACTORY.createExtractors().single() is Ac4Extractor)
        assertTrue(PlayerExtractorsFactory.HLS_FACTORY.createExtractors(Uri.EMPTY, emptyMap<String, List<String>>()).single() is TsExtractor)
        assertEquals(0, PlayerExtractorsFactory(4).createExtractors().size)
        assertTrue(DecoderExtractorsFactory.DECODER_FACTORY.createExtractors().single() is OggExtractor)
        assertTrue(DecoderExtractorsFactory.AUDIO_FACTORY.createExtractors().single() is AdtsExtractor)
        fun codec(name: String) = MediaCodecInfo.newInstance(name, "audio/raw", "audio/raw", null, false, false, false, false, false)
        // A codec named c2.android scores 1 and one named OMX.MTK scores 0.
        assertEquals(1, DecoderExtractorsFactory.AUDIO_FACTORY.getScore(codec("c2.android.raw.decoder")))
        assertEquals(0, DecoderExtractorsFactory.AUDIO_FACTORY.getScore(codec("OMX.MTK.AUDIO.DECODER.RAW")))

        var error: ExoPlaybackException? = null
        var seekProcessed = false
        val listener = object : Player.EventListener {
            override fun onPlayerError(e: ExoPlaybackException) { error = e }
            @Deprecated("player callback") override fun onSeekProcessed() { seekProcessed = true }
        }
        // Between them, the two invoke calls deliver a player error and a seek-processed callback
        // to the listener.
        PlayerExtractorsFactory.WAV_FACTORY.invoke(listener)
        DecoderExtractorsFactory.AUDIO_FACTORY.invoke(listener)
        assertEquals("Player release timed out.", error!!.cause!!.message)
        assertTrue(seekProcessed)
    }

    @Test
    fun actionDispatcherLibraryRoles() {
        // What attachCompleter does depends on what ActionDispatcher wraps. Around a future, it
        // links the completer to it and returns a description. Around an AtomicReference, it
        // stores the completer there.
        val input = SettableFuture.create<Any?>()
        val completer = FutureAdapter.CallbackCompleter()
        assertEquals("nonCancellationPropagating[$input]", ActionDispatcher(input).attachCompleter(completer))
        input.set("done")
        assertEquals("done", completer.future.get())
        val reference = AtomicReference<Any?>()
        assertEquals("startRecording", ActionDispatcher(reference).attachCompleter(completer))
        assertSame(completer, reference.get())

        val pool = FrameCollectorPool()
        val pooled = FrameCollectorPool.PooledFrameBuffer(ActionDispatcher(pool)).apply { setFlags(C.BUFFER_FLAG_END_OF_STREAM) }
        // Releasing returns the buffer to its pool with its flags cleared, so the end-of-stream
        // flag set above reads false.
        pooled.release()
        assertSame(pooled, pool.pool.single())
        assertFalse(pooled.isEndOfStream)
        val collector = FrameCollector(2)
        val frame = FrameBuffer(ActionDispatcher(collector))
        // A released frame lands in collector slot 0 and head moves to 1.
        frame.release()
        assertSame(frame, collector.frames[0])
        assertEquals(1, collector.head)

        val flac = FlacStreamMetadata(0, 0, 0, 0, 44100, 2, 16, 441000, arrayListOf(), arrayListOf())
        // At 44100 Hz, one second (1,000,000 µs) maps to target 44100.
        assertEquals(44100L, ActionDispatcher(flac).timeUsToTargetTime(1_000_000))
    }

    @Test
    fun pagerPiecesChipOutlineDataStoreAndViewHelpers() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = object : FragmentStateAdapter(activity) {
            override fun getItemCount() = 1
            override fun createFragment(position: Int) = Fragment()
        }
        AttachRunnable(adapter).run()
        val view = View(activity)
        FrameLayout(activity).addView(view)
        val container = FrameLayout(activity)
        val fragment = Fragment()
        // The callback moves the fragment's view out of its first parent and into container.
        FragmentViewCreatedCallback(adapter, fragment, container).onFragmentViewCreated(activity.supportFragmentManager, fragment, view, null)
        assertSame(container, view.parent)

        val chip = Chip(ContextThemeWrapper(app, com.google.android.material.R.style.Theme_MaterialComponents_Light)).apply { text = "tag" }
        // Once the chip drawable has 100 by 40 bounds, the provider yields a non-empty outline.
        chip.chipDrawable.setBounds(0, 0, 100, 40)
        val outline = Outline()
        ChipOutlineProvider(chip).getOutline(chip, outline)
        assertFalse(outline.isEmpty)

        val key = stringPreferencesKey("k")
        runBlocking {
            app.libraryStore.edit { it[key] = "v" }
            assertEquals("v", app.libraryStore.data.first()[key])
        }
        // Each read of the delegate gives the same store; DataStore allows only one active
        // instance per file.
        assertSame(app.libraryStore, app.libraryStore)
        // The external store lives in the app's own folder, not in shared storage.
        val probe = app.createExternalDataStore("probe")
        runBlocking { probe.edit { it[key] = "v" } }
        // The probe store is written under getExternalFilesDir/datastore/probe.preferences_pb.
        assertTrue(File(app.getExternalFilesDir(null), "datastore/probe.preferences_pb").exists())

        val scrolled = mutableListOf<Int>()
        // The lambda keeps only the position argument, so one scroll records 2.
        ViewPager(app).addPageChangeListener({ position, _, _ -> scrolled += position }).onPageScrolled(2, 0.5f, 10)
        assertEquals(listOf(2), scrolled)

        // The clock moves first so that the first click falls past the debounce window counted
        // from clock start.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        var clicks = 0
        val button = View(app).apply { setOnClickListener(DebouncedClickListener(500L) { clicks++ }) }
        button.performClick()
        button.performClick()
        ShadowSystemClock.advanceBy(Duration.ofMillis(501))
        // The second click, within 500 ms of the first, is dropped; after 501 ms the third counts,
        // giving 2.
        button.performClick()
        assertEquals(2, clicks)

        // In a FrameLayout, show type 0 makes the view match the parent, while show type 1 centres
        // it with wrap-content height. The show type is static, so it is set back to 0.
        val frameParent = FrameLayout(app)
        val filled = View(app)
        ViewCenterHelper.centerView(frameParent, filled)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, filled.layoutParams.width)
        GSYVideoType.setShowType(1)
        val centered = View(app)
        ViewCenterHelper.centerView(frameParent, centered)
        GSYVideoType.setShowType(0)
        assertEquals(Gravity.CENTER, (centered.layoutParams as FrameLayout.LayoutParams).gravity)
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, centered.layoutParams.height)
        val other = LinearLayout(app)
        ViewCenterHelper.centerView(other, View(app))
        // A parent that is not a FrameLayout gets no child added.
        assertEquals(0, other.childCount)
    }

    @Test
    fun mutexQueuesLockersUntilUnlocked() = runBlocking {
        val mutex = Mutex()
        val order = mutableListOf<String>()
        mutex.lock(null)
        // Both lockers start undispatched, so each suspends inside lock before launch returns.
        // Cancelling one removes it from the queue, so the unlock hands the lock only to second.
        val second = launch(start = CoroutineStart.UNDISPATCHED) { mutex.lock("second"); order += "second" }
        val cancelled = launch(start = CoroutineStart.UNDISPATCHED) { mutex.lock("cancelled"); order += "cancelled" }
        assertTrue(order.isEmpty())
        cancelled.cancel()
        order += "first"
        mutex.unlock(null)
        withTimeout(1000) { second.join() }
        assertEquals(listOf("first", "second"), order)
        // Unlocks with the same owner second locked with; after that, lock(null) must succeed
        // within a second.
        mutex.unlock("second")
        withTimeout(1000) { mutex.lock(null) }
        assertEquals("<EMPTY>", channel.ChannelStates.EMPTY.toString())
    }

    // Coroutine tests run in the sandbox: outside it, kotlinx.coroutines would initialise Android's
    // Build class for the whole test JVM.
    @Test
    fun storeActorAndCorruptionHandler() = runBlocking {
        val handled = mutableListOf<Int>()
        var closed = false
        val actor = object : StoreActor<Int>(this@runBlocking) {
            override suspend fun handle(value: Int) { handled += value }
            override fun onClosed() { closed = true }
        }
        actor.send(1)
        actor.send(2)
        actor.close()
        // By the time close returns, both values have been handled in send order and onClosed has
        // run.
        assertEquals(listOf(1, 2), handled)
        assertTrue(closed)

        try {
            // The handler rethrows the same corruption, with its message intact, instead of giving
            // a replacement value.
            ThrowingCorruptionHandler<Int>().handleCorruption(CorruptionException("bad"))
            fail()
        } catch (e: CorruptionException) {
            assertEquals("bad", e.message)
        }
    }

}
