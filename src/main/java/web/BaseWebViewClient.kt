package web

import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient

/** The web viewer's page client: QMUI's, which handles safe-area insets and the video full-screen button. */
open class BaseWebViewClient(needDispatchSafeAreaInset: Boolean, disableVideoFullscreenBtnAlways: Boolean) :
    QMUIWebViewClient(needDispatchSafeAreaInset, disableVideoFullscreenBtnAlways)
