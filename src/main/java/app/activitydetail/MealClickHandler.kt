package app.activitydetail

import android.view.View

/**
 * Click handler that stores the tab name "干饭" and then opens name input.
 */
class MealClickHandler(private val fragment: CategorySelectFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        fragment.viewModel.setTabName("干饭")
        fragment.navigate(NameInputFragment())
    }
}
