package app.activitydetail

import android.view.View

/**
 * Click handler that logs "其他" and then opens name input.
 */
class OtherClickHandler(private val presenter: ActivityPublishPresenter) : (View) -> Unit {
    override fun invoke(view: View) {
        ActivityPublishPresenter.track(presenter).logClick("其他")
        presenter.navigate(NameInputFragment())
    }
}
