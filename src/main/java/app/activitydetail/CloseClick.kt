package app.activitydetail

import android.view.View

class CloseClick(private val fragment: PayWayFragment) : (View) -> Unit {

    /**
     * Goes back one step; the view argument is unused.
     */
    override fun invoke(view: View) {
        fragment.parentFragmentManager.popBackStack()
    }
}
