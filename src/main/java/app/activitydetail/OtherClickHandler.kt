package app.activitydetail

import android.view.View

/**
 * Click handler that stores the tab name "其他" and then opens name input.
 */
class OtherClickHandler(private val fragment: CategorySelectFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.viewModel.setTabName("其他")
        fragment.navigate(NameInputFragment())
    }
}
