package app.util

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import util.Views

object ViewHelpers {
    fun findChildViewById(view: View, id: Int): View? = Views.findChildView(view, id)

    /** Glide's request manager for loading images into the view. */
    fun imageLoader(view: View): RequestManager = Glide.with(view)
}
