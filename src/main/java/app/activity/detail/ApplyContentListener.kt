/*
 * Stores the apply dialog's text on the view model, then posts 0 to reportState, so the text is
 * set first.
 */
package app.activity.detail

import com.cysaro.aboard.android.ui.activity.ActivityDetailActivity

class ApplyContentListener
    (
    private val detailActivity: ActivityDetailActivity
) : Function1<String, Unit> {
    override fun invoke(message: String) {
        detailActivity.viewModel.applyMessage = message
        detailActivity.viewModel.reportState.value = 0
    }
}
