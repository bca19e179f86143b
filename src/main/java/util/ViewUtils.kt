/*
 * Thin wrappers: one finds a descendant view by id through ViewBindings, the other returns Glide
 * requests tied to a view.
 */
package util

import android.view.View
import androidx.viewbinding.ViewBindings
import com.cysaro.aboard.android.glide.GlideApp
import com.cysaro.aboard.android.glide.GlideRequests

object ViewUtils {
    fun findChildViewById(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)

    fun glideWith(view: View): GlideRequests = GlideApp.with(view)
}
