/*
 * Stores this tab's fixed name in the shared view model, then opens name input.
 */
package app.activitydetail

import android.view.View

class RoomTabClickHandler(private val fragment: CategorySelectFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.viewModel.setTabName("密室")
        fragment.navigate(NameInputFragment())
    }
}
