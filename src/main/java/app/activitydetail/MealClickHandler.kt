package app.activitydetail

import android.view.View

/**
 * Click handler that logs "干饭" and then opens name input.
 */
class MealClickHandler(private val presenter: ActivityPublishPresenter) : (View) -> Unit {

    override fun invoke(view: View) {
        ActivityPublishPresenter.track(presenter).logClick("干饭")
        presenter.navigate(NameInputFragment())
    }
}
