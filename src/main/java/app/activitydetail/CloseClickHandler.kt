/*
 * On click, pops the owner fragment's back stack to go back.
 */
package app.activitydetail

import android.view.View

class CloseClickHandler(private val owner: CoverSelectFragment) :
    (View) -> Unit {
    override fun invoke(view: View) {
        owner.parentFragmentManager.popBackStack()
    }
}
