/*
 * Stores join type 1 in the shared view model when tapped.
 */
package app.activitydetail

import android.view.View

class JoinTypeOneClickHandler(private val fragment: DetailEditFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.viewModel.setJoinType(1)
    }
}
