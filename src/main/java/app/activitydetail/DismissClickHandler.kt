/*
 * Leaves the current screen by popping the parent fragment manager's back stack.
 */
package app.activitydetail

import android.view.View

class DismissClickHandler(private val fragment: DetailEditFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.parentFragmentManager.popBackStack()
    }
}
