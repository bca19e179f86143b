/*
 * Checks the hook browser screen, launched with a url and a title extra. It must show the title
 * and load exactly that url in its web view. It must take a hook link itself by starting a view
 * intent that carries the link, and leave a server page to the web view.
 */
package com.cysaro.aboard.android

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.cysaro.aboard.android.ui.HookBrowserActivity
import com.cysaro.aboard.android.views.AboardWebView
import com.fenrazo.repository.network.SERVER_URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J15: the web viewer loads the page with its title, and hands `hook:` links on as a view intent. */
@RunWith(RobolectricTestRunner::class)
class BrowserTest : AppTest() {

    /**
     * A minimal main-frame GET request with a user gesture and no headers, which is all
     * shouldOverrideUrlLoading needs here.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun loadsPageAndHandsOnHookLinks() {
        val url = SERVER_URL + "page/agreement"
        val intent = Intent(app, HookBrowserActivity::class.java).putExtra("url", url).putExtra("title", "用户协议")
        val browser = launch(HookBrowserActivity::class.java, intent).get()
        assertTrue(texts(browser.window.decorView).contains("用户协议"))
        val webView = (browser.window.decorView as android.view.ViewGroup).let { find(it) }
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        val client = shadowOf(webView).webViewClient
        // True means the client took the link itself; the next started activity must then be a
        // view intent with the same URI.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("hook://open/activity?id=1")))
        val sent = nextStartedActivity()
        assertEquals(Intent.ACTION_VIEW, sent.action)
        assertEquals("hook://open/activity?id=1", sent.dataString)
        assertFalse(client.shouldOverrideUrlLoading(webView, request(SERVER_URL + "page/privacy")))
    }

    private fun find(group: android.view.ViewGroup): WebView =
        (0 until group.childCount).map { group.getChildAt(it) }.firstNotNullOf {
            it as? AboardWebView ?: (it as? android.view.ViewGroup)?.let { g -> runCatching { find(g) }.getOrNull() }
        }
}
