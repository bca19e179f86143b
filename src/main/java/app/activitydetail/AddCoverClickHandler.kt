/*
 * Click action of CoverAdapter's add cell, which asks the adapter's listener to open the gallery.
 */
package app.activitydetail

import android.view.View

class AddCoverClickHandler(private val owner: CoverAdapter) :
    (View) -> Unit {
    /**
     * Forwards any click to owner.listener; the clicked view is ignored.
     */
    override fun invoke(view: View) {
        owner.listener.openGallery()
    }
}
