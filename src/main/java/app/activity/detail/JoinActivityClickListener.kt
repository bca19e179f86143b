/*
 * Handles a join tap according to the joined flag and the activity model. Already joined posts 1
 * to joinState. An activity that needs an application opens the apply dialog. Any other posts 0 to
 * reportState directly.
 */
package app.activity.detail

import android.view.View
import com.cysaro.aboard.android.ui.activity.ActivityDetailActivity
import com.cysaro.aboard.android.views.ApplyActivityDialog
import com.fenrazo.repository.api.model.activity.ActivityModel

class JoinActivityClickListener
    (
    private val joined: Boolean,
    private val detailActivity: ActivityDetailActivity,
    private val activity: ActivityModel
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        if (joined) {
            detailActivity.viewModel.joinState.value = 1
        } else if (activity.needApply()) {
            // The dialog is built once and kept on the activity, so later taps reuse it.
            if (detailActivity.applyDialog == null) {
                detailActivity.applyDialog = ApplyActivityDialog(detailActivity, ApplyContentListener(detailActivity))
            }
            detailActivity.applyDialog!!.show()
        } else {
            detailActivity.viewModel.reportState.value = 0
        }
    }
}
