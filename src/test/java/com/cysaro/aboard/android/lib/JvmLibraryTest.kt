/*
 * Runs plain JVM unit tests over helper code that needs no Android runtime: a JSON tree and its
 * null-safe adapter, iteration-safe maps, the XXTEA cipher, Okio helpers, OkHttp route selection,
 * a task, deep-link value types, the download manager and ordering helpers. Each test builds its
 * objects fresh, so the tests share no state and may run in any order. Most checks pin exact
 * strings or sizes, so a change in a toString format or a padding rule fails here first.
 */
package com.cysaro.aboard.android.lib

import app.crash.Xxtea
import app.deeplink.DeepLinkResult
import app.deeplink.DeepLinkSegment
import app.io.SourceUtil
import app.network.interceptor.RouteSelector
import app.network.interceptor.RouteDatabase
import app.scheduler.ActionTask
import app.text.StringTable
import collections.FastIterableMap
import collections.SafeIterableMap
import download.DownloadManager
import json.JsonNull
import json.JsonObject
import json.JsonPrimitive
import json.NullSafeTypeAdapter
import okhttp3.Address
import okhttp3.Dns
import okhttp3.OkHttpClient
import okio.Buffer
import okio.ByteString.Companion.encodeUtf8
import okio.Options
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import resource.DownloadResource
import sort.FirstElementComparator
import util.order.NaturalOrder
import util.order.ReverseOrder
import java.io.StringReader
import java.io.StringWriter
import java.math.BigInteger
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import javax.net.SocketFactory

/** L01, L02, L05 (XXTEA), L08-L11 parts that need no Android. */
class JvmLibraryTest {

    @Test
    fun jsonTreeWritesItsTextAndPrimitivesFollowTheEqualityRules() {
        val obj = JsonObject()
        obj.members["n"] = JsonPrimitive(1)
        obj.members["s"] = JsonPrimitive("x")
        obj.members["z"] = JsonNull.INSTANCE
        assertEquals("""{"n":1,"s":"x","z":null}""", obj.toString())
        // Integral values compare by long value, NaN equals NaN, text never equals a number.
        assertEquals(JsonPrimitive(1), JsonPrimitive(1L))
        // Equal values must hash alike, so Int 1 and BigInteger one give the same hashCode.
        assertEquals(JsonPrimitive(1).hashCode(), JsonPrimitive(BigInteger.ONE).hashCode())
        assertEquals(JsonPrimitive(Double.NaN), JsonPrimitive(Float.NaN))
        // When one side is a floating value the two compare as numbers, so 1 matches 1.0 but not
        // 1.5.
        assertEquals(JsonPrimitive(1), JsonPrimitive(1.0))
        assertNotEquals(JsonPrimitive(1), JsonPrimitive(1.5))
        assertNotEquals(JsonPrimitive("1"), JsonPrimitive(1))
        // The null-safe adapter handles JSON null itself and passes everything else on.
        val adapter = NullSafeTypeAdapter(bind.TypeAdapters.JSON_ELEMENT)
        // Reading the literal null gives Kotlin null, not a JsonNull element, while true still
        // reaches the wrapped element adapter.
        assertEquals(null, adapter.read(com.google.gson.stream.JsonReader(StringReader("null"))))
        assertEquals(JsonPrimitive(true), adapter.read(com.google.gson.stream.JsonReader(StringReader("true"))))
        val out = StringWriter()
        adapter.write(com.google.gson.stream.JsonWriter(out), null)
        assertEquals("null", out.toString())
    }

    @Test
    fun safeIterableMapIteratorsSurviveRemoval() {
        val map = FastIterableMap<String, Int>()
        // Keys a to d get values 0 to 3 in insertion order; putIfAbsent on the present key b then
        // returns the stored 1.
        listOf("a", "b", "c", "d").forEachIndexed { i, k -> map.putIfAbsent(k, i) }
        assertEquals(1, map.putIfAbsent("b", 9))
        val seen = mutableListOf<String>()
        for (entry in map) {
            seen += entry.key
            // Removing the current entry b and the upcoming entry c mid-loop must neither throw
            // nor end the loop: it moves on to d, and c is never seen.
            if (entry.key == "b") {
                map.remove("b")
                map.remove("c")
            }
        }
        assertEquals(listOf("a", "b", "d"), seen)
        assertFalse(map.contains("c"))
        // The iterator with additions also reaches entries put while it runs.
        val withAdditions = map.supportedIterator()
        val keys = mutableListOf<String>()
        while (withAdditions.hasNext()) {
            val key = withAdditions.next().key
            keys += key
            // e is added while d, the last entry, is current, and the iterator still returns it.
            if (key == "d") map.putIfAbsent("e", 4)
        }
        assertEquals(listOf("a", "d", "e"), keys)
        assertEquals("[a=0, d=3, e=4]", map.toString())
        assertEquals(SafeIterableMap<String, Int>().apply { put("a", 0) }, SafeIterableMap<String, Int>().apply { put("a", 0) })
    }

    @Test
    fun xxteaMatchesTheKnownVectorAndPadsToWholeWords() {
        // encryptBlocks is private, so it is reached by reflection; a null receiver works because
        // the method is static on the JVM.
        val blocks = Xxtea::class.java.getDeclaredMethod("encryptBlocks", ByteArray::class.java, ByteArray::class.java)
            .apply { isAccessible = true }
        // Zero key, two zero words: 053704ab 575d8c80 (little-endian words).
        val cipher = blocks.invoke(null, ByteArray(8), ByteArray(16)) as ByteArray
        // Each 32-bit word is printed byte by byte in little-endian order, which reverses the
        // bytes of each hex word in the comment above.
        assertEquals("ab043705808c5d57", cipher.joinToString("") { "%02x".format(it) })
        // Output is whole 4-byte words: 5 bytes come out as 8, and an already aligned 8 bytes
        // still grow by one word to 12.
        assertEquals(8, Xxtea.encrypt(ByteArray(5), ByteArray(16)).size)
        assertEquals(12, Xxtea.encrypt(ByteArray(8), ByteArray(16)).size)
    }

    @Test
    fun okioHelpersRoutesAndOneShotTasks() {
        val buffer = Buffer().writeUtf8("one\r\ntwo\n")
        // The first line ends in CR LF and the CR is left out of the text; each read consumes its
        // line, so indexOf then finds the next newline.
        assertEquals("one", SourceUtil.readUtf8Line(buffer, buffer.indexOf('\n'.code.toByte())))
        assertEquals("two", SourceUtil.readUtf8Line(buffer, buffer.indexOf('\n'.code.toByte())))
        val options = Options.of("GET".encodeUtf8(), "POST".encodeUtf8())
        // The answer is the index of the matching option, 1 for POST, or -1 when none matches.
        assertEquals(1, SourceUtil.selectPrefix(Buffer().writeUtf8("POST /"), options, false))
        assertEquals(-1, SourceUtil.selectPrefix(Buffer().writeUtf8("PUT /"), options, false))
        // With the last argument true, input that is only the start of an option, PO of POST,
        // gives -2 instead of -1.
        assertEquals(-2, SourceUtil.selectPrefix(Buffer().writeUtf8("PO"), options, true))

        val selector = object : ProxySelector() {
            override fun select(uri: URI?) = emptyList<Proxy>()
            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: java.io.IOException?) {}
        }
        val client = OkHttpClient()
        fun address(proxy: Proxy?) = Address("example.test", 80, Dns.SYSTEM, SocketFactory.getDefault(), null, null, null,
            client.proxyAuthenticator, proxy, client.protocols, client.connectionSpecs, selector)
        val http = Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("proxy.test", 8080))
        // An explicit proxy on the address becomes the one and only proxy in the list.
        assertEquals(listOf(http), RouteSelector(address(http), RouteDatabase(), client.newCall(okhttp3.Request.Builder().url("http://example.test/").build()), okhttp3.EventListener.NONE).proxies)
        val direct = RouteSelector(address(null), RouteDatabase(), client.newCall(okhttp3.Request.Builder().url("http://example.test/").build()), okhttp3.EventListener.NONE)
        // With no explicit proxy, the selector's empty answer falls back to a direct connection,
        // so there is still a route to try.
        assertEquals(listOf(Proxy.NO_PROXY), direct.proxies)
        assertTrue(direct.hasNext())

        var runs = 0
        // computeDelay itself runs the action: one call gives exactly one run and a delay of -1.
        assertEquals(-1L, ActionTask({ runs++ }, "a", false, "task", true).computeDelay())
        assertEquals(1, runs)
    }

    @Test
    fun deepLinkRegistryResultsAndSegments() {
        val registry = StringTable()
        assertTrue(registry.registeredDeepLinks.isEmpty())
        assertEquals(0, registry.parsedData.byteArray.size)
        assertEquals("DeepLinkResult{successful=false, uriString=app://x, error='none'}",
            DeepLinkResult(false, "app://x", "none", null, null, null).toString())
        // Type code 6 prints under the name scheme, and the value bytes print as text.
        assertEquals("Type: scheme, Value: app", DeepLinkSegment(6, "app".toByteArray()).toString())
    }

    @Test
    fun downloadManagerReleasesItsResources() {
        val released = mutableListOf<Any>()
        val manager = DownloadManager(maxDownloadTransfers = 1)
        // The task map is open to the test, so a fake resource can be put in; close must call
        // release on it and then empty the map.
        manager.tasks[1] = object : DownloadResource { override fun release() { released += 1 } }
        manager.close()
        assertEquals(listOf<Any>(1), released)
        assertTrue(manager.tasks.isEmpty())
    }

    @Test
    fun smallHelpers() {
        // With a duplicate key the first position and the last value both hold: b stays first but
        // maps to 3.
        assertEquals(listOf("b" to 3, "a" to 2), maps.mapOf("b" to 1, "a" to 2, "b" to 3).toList())
        assertSame(ReverseOrder, NaturalOrder.reversed())
        @Suppress("UNCHECKED_CAST")
        assertTrue(ReverseOrder.compare(1 as Comparable<Any?>, 2 as Comparable<Any?>) > 0)
        // Arrays compare by first element alone: 1 against 2 is negative although the first array
        // is longer and holds 9.
        assertTrue(FirstElementComparator(sort.IntArraySorter()).compare(intArrayOf(1, 9), intArrayOf(2)) < 0)
    }
}
