package app.activitydetail

import android.view.View
import kotlin.jvm.internal.Lambda

class CloseClickHandler(private val owner: CoverSelectFragment) :
    Lambda<Unit>(1), (View) -> Unit {
    /**
     * Forwards any click to the owner; the clicked view is ignored.
     */
    override fun invoke(it: View) {
        owner.parentFragmentManager.popBackStack()
    }
}
