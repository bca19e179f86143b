package app.activitydetail

import android.view.View

/**
 * Click handler that stores the tab name "干饭" and then opens name input.
 */
class MealClickHandler(private val presenter: ActivityPublishPresenter) : (View) -> Unit {

    override fun invoke(view: View) {
        presenter.viewModel.setTabName("干饭")
        presenter.navigate(NameInputFragment())
    }
}
