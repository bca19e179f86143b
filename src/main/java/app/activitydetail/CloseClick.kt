package app.activitydetail

import android.view.View

class CloseClick(private val fragment: PayWayFragment) : (View) -> Unit {

    /**
     * Delegates to fragment.y(); the view argument is unused.
     */
    override fun invoke(p1: View) {
        fragment.y()
    }
}
