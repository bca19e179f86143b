package app.view

import android.view.View
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

object ViewUtils {
    /** Glide requests bound to the view's lifecycle. */
    fun with(view: Any): RequestManager = Glide.with(view as View)

    fun findChildViewById(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)
}

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}
