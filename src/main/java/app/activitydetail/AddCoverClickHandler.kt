package app.activitydetail

import android.view.View
import kotlin.jvm.internal.Lambda

class AddCoverClickHandler(private val owner: CoverAdapter) :
    Lambda<Unit>(1), (View) -> Unit {
    /**
     * Forwards any click to owner.listener; the clicked view is ignored.
     */
    override fun invoke(it: View) {
        owner.listener.openGallery()
    }
}
