/*
 * Hosts one web page in an AboardWebView inside the browser layout, taking the URL and an optional
 * title from the intent extras "url" and "title". ChromeClient and PageClient turn page events
 * into messages for ProgressHandler. ProgressHandler animates or resets the top progress bar on
 * the main thread, so every progress update goes through sendProgressMessage instead of touching
 * the bar directly. PageClient also takes the title from the page when none was passed, and it
 * keeps links with the "hook" scheme out of the WebView. progressHandler must be set before any
 * WebView callback can fire, and onCreate does this by creating it before the WebView.
 */
package com.cysaro.aboard.android.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ProgressBar
import navigation.ActivityNavigator
import com.cysaro.aboard.android.views.AboardWebView
import base.BaseActivity
import base.BirthdayClickListener
import helpers.ViewVisibility
import web.BaseWebViewClient
import app.ui.layout.ActivityBrowserBinding
import insets.WindowInsetsHelper

class HookBrowserActivity : BaseActivity() {
    private lateinit var binding: ActivityBrowserBinding
    private lateinit var webView: AboardWebView

    /**
     * This is lateinit and sendProgressMessage reads it, so it has to be assigned before the
     * WebView is built.
     */
    private lateinit var progressHandler: ProgressHandler

    /**
     * Holds the title shown in the top bar; while it is null or empty, the page callbacks keep
     * trying to take the document title.
     */
    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBrowserBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        WindowInsetsHelper.applyInsets(this)

        // A missing extra becomes an empty string, and the check below then skips loadUrl.
        val url = intent.getStringExtra("url") ?: ""
        title = intent.getStringExtra("title")
        setTitleText(title)

        progressHandler = ProgressHandler(binding.progressBar)

        webView = AboardWebView(this)
        webView.setWebChromeClient(ChromeClient())
        webView.setWebViewClient(PageClient())
        webView.requestFocus(View.FOCUS_DOWN)
        this.binding.webViewContainer.addWebView(webView, false)
        binding.layoutTopBar.addLeftBackImageButton().setOnClickListener(BirthdayClickListener(this));

        if (!url.isEmpty()){
            webView.loadUrl(url)
        }

        // The loading view stays visible until PageClient.onPageFinished hides it.
        ViewVisibility.show(binding.loadingView)

    }
    fun setTitleText(text: String?) {
        // Null or empty text is ignored, so a title that is already set is never cleared.
        if (text.isNullOrEmpty()) return

        this.title = text
        binding.layoutTopBar.setTitle(text)
    }

    inner class ChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Only increases are forwarded: with the bar at 30, a report of 20 is dropped, while a
            // report of 60 becomes a 100 ms animation to 60.
            if (newProgress > binding.progressBar.progress) {
                sendProgressMessage(this@HookBrowserActivity, 1, newProgress, 100)
            }
        }
        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            // Custom views such as fullscreen video are reported hidden at once, so they are never
            // shown.
            if (callback != null) {
                callback.onCustomViewHidden()
            }
        }

        override fun onReceivedTitle(view: WebView?, title: String) {
            super.onReceivedTitle(view, title)
        }

    }

    inner class PageClient : BaseWebViewClient(false, true) {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            binding.loadingView.setVisibility(View.GONE)
            // what=2 resets the bar to 0 and hides it; that branch does not read the 100 and 0
            // arguments.
            sendProgressMessage(this@HookBrowserActivity, 2, 100, 0)
            if (title.isNullOrEmpty()){
                setTitleText(view?.title)
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            if (title.isNullOrEmpty()){
                setTitleText(view?.title)
            }
            if (binding.progressBar.progress == 0) {
                // On a fresh load the bar moves ahead to 30 with a 500 ms animation before real
                // progress arrives.
                sendProgressMessage(this@HookBrowserActivity, 1, 30, 500)
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // Links with the "hook" scheme are consumed here by returning true, so the WebView
            // never loads them; all other URLs follow BaseWebViewClient.
            return if (request.url.scheme == "hook"){
                val context: Context = this@HookBrowserActivity
                val deepLink = request.url.toString()
                if (deepLink.isNotEmpty()) {
                    val uri = Uri.parse(deepLink)
                    // Non-web links go to the system, web links open in this browser
                    if (uri.scheme != "http" && uri.scheme != "https") {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = uri
                        context.startActivity(intent)
                    } else {
                        start(context, deepLink, null)
                    }
                }
                true
            } else {
                super.shouldOverrideUrlLoading(view, request)
            }
        }
    }

    /**
     * Handler() binds to the Looper of the thread that creates it, here the main thread, so
     * handleMessage can update the view.
     */
    class ProgressHandler(private val progressBar: ProgressBar) : Handler() {
        var progress = 0
        var maxProgress = 0
        var animator: ObjectAnimator? = null

        /**
         * what=1 animates the bar to arg1 over arg2 milliseconds, and what=2 resets and hides it.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    progress = msg.arg1
                    maxProgress = msg.arg2
                    progressBar.visibility = View.VISIBLE
                    // Cancelling the running animator first keeps two animators from driving the
                    // bar at the same time.
                    if (animator != null && animator!!.isRunning) {
                        animator!!.cancel()
                    }
                    // The "progress" property goes through ProgressBar.setProgress, so the bar
                    // animates from its current value to the target.
                    animator = ObjectAnimator.ofInt(progressBar, "progress", progress).apply {
                        duration = maxProgress.toLong()

                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {}
                            override fun onAnimationEnd(animation: Animator) {
                                // 当动画结束后，如果进度已满，发送隐藏消息
                                if (progressBar.progress == 100) {
                                    this@ProgressHandler.sendEmptyMessageDelayed(2, 500)
                                }
                            }

                            override fun onAnimationCancel(animation: Animator) {}
                            override fun onAnimationRepeat(animation: Animator) {}
                        })
                    }
                    animator?.start()
                }

                2 -> {
                    progress = 0
                    maxProgress = 0
                    progressBar.progress = 0
                    progressBar.visibility = View.GONE
                    if (animator != null && animator!!.isRunning) {
                        animator!!.cancel()
                    }
                    // Replaces the previous animator with an unstarted, zero-length one that has
                    // no listeners, so the old hide listener is no longer held.
                    animator = ObjectAnimator.ofInt(progressBar, "progress", 0).apply {
                        duration = 0
                        removeAllListeners()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Passes url and title under the extra keys that onCreate reads; a null title lets the
         * page title fill in later.
         */
        fun start(context: Context, url: String, title: String? = null) {
            ActivityNavigator.launch(context, HookBrowserActivity::class.java,
                params=arrayOf(
                    "url" to url,
                    "title" to title
                ))
        }

        @JvmStatic
        fun sendProgressMessage(activity: HookBrowserActivity, what: Int, arg1: Int, arg2: Int) {
            val m = Message.obtain(activity.progressHandler)
            m.what = what
            m.arg1 = arg1
            m.arg2 = arg2
            activity.progressHandler.sendMessage(m)
        }
    }
}
