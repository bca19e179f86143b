/*
 * Each instance turns both settings on in its initializer, before a caller can load any page.
 */
package com.cysaro.aboard.android.views

import android.annotation.SuppressLint
import android.content.Context
import com.qmuiteam.qmui.widget.webview.QMUIWebView

/** The web viewer's page view, with scripts and DOM storage on. */
@SuppressLint("SetJavaScriptEnabled")
class AboardWebView(context: Context) : QMUIWebView(context) {
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }
}
