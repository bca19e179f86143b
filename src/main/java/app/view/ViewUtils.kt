/*
 * Adds a nullable id lookup, plus shorthands that take a view out of layout (GONE, so it leaves no
 * space) or show it again.
 */
package app.view

import android.view.View
import androidx.viewbinding.ViewBindings

object ViewUtils {
    fun findChildViewById(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)
}

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}
