/*
 * A clickable text span that opens its url and title through HookBrowserActivity.start, drawn in
 * the given color without an underline.
 */
package app.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.cysaro.aboard.android.ui.HookBrowserActivity

/**
 * 展示链接
 */
class LinkSpan(val url: String, private val color: Int, val title: String) : ClickableSpan() {

    override fun onClick(widget: View) {
        HookBrowserActivity.start(widget.context, url, title)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = false
    }
}
