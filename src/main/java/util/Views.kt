/*
 * View helpers: a child lookup by id, a throttled click listener and a visible-or-gone switch.
 */
package util

import android.os.SystemClock
import android.view.View
import androidx.viewbinding.ViewBindings

object Views {
    fun findChildView(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)
}

private const val CLICK_INTERVAL = 500L

/** A click listener that ignores a second click within half a second of the first. */
fun View.setOnSingleClickListener(action: (View) -> Unit) {
    // Starting at minus the interval lets the very first click through. Each listener keeps its
    // own last time. With clicks at 1000 and 1300 ms the action runs once; a click at 1500 runs it
    // again, since 500 counts as enough.
    var last = -CLICK_INTERVAL
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= CLICK_INTERVAL) {
            last = now
            action(it)
        }
    }
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
