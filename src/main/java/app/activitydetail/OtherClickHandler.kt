package app.activitydetail

import android.view.View

/**
 * Click handler that stores the tab name "其他" and then opens name input.
 */
class OtherClickHandler(private val presenter: ActivityPublishPresenter) : (View) -> Unit {
    override fun invoke(view: View) {
        presenter.viewModel.setTabName("其他")
        presenter.navigate(NameInputFragment())
    }
}
