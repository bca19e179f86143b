/*
 * One class serves two streams of ActivityPublishActivity, split by kind: kind 0 drives the
 * publish feedback and kind 1 prefills the form. onChanged sends each change to onPublishState or
 * to fill, and a null resource reaches neither. The loading dialog is created once per observer
 * and reused on every later loading state.
 */
package app.activitydetail

import androidx.lifecycle.Observer
import app.ui.showToast
import com.cysaro.aboard.android.ui.activity.publish.ActivityPublishActivity
import com.fenrazo.repository.api.model.activity.ActivityModel
import com.fenrazo.repository.network.Resource
import com.fenrazo.repository.network.Status
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

/**
 * Kind 0 follows the publish request: a loading dialog, then the screen closes after a success
 * toast, or the server's message is shown. Kind 1 fills the form from the activity named by the
 * "activityId" extra, unless a title is already there.
 */
class PublishStateObserver(
    private val activity: ActivityPublishActivity,
    private val kind: Int
) : Observer<Resource<Any?>?> {

    /**
     * Kept across changes, so a later success or failure dismisses the same dialog that the
     * loading state showed.
     */
    private var loadingDialog: QMUITipDialog? = null

    override fun onChanged(resource: Resource<Any?>?) {
        if (kind == 0) {
            onPublishState(resource ?: return)
        } else if (resource?.status == Status.SUCCESS) {
            // Only a success fills the form. Loading, failure, or data that is not an
            // ActivityModel shows nothing.
            fill(resource.data as? ActivityModel ?: return)
        }
    }

    private fun onPublishState(resource: Resource<Any?>) {
        when (resource.status) {
            Status.LOADING -> {
                loadingDialog = loadingDialog ?: QMUITipDialog.Builder(activity)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("发布中")
                    .create(false)
                loadingDialog?.show()
            }
            Status.SUCCESS -> {
                loadingDialog?.dismiss()
                activity.showToast("发布成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS,
                    callback = ActivityFinishAction(activity))
            }
            Status.FAILED -> {
                loadingDialog?.dismiss()
                // A null message falls back to a general failure text.
                activity.showToast(resource.msg ?: "发布失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
            }
        }
    }

    private fun fill(model: ActivityModel) {
        val viewModel = activity.viewModel
        // A title already in savedState means the form holds input, so the fill is skipped. This
        // also makes any later success do nothing.
        if (viewModel.savedState.get<String>("title") != null) return
        // The title, coordinates, user limit, amount and pay way go straight into savedState. The
        // other fields go through the view model's setters.
        viewModel.savedState["title"] = model.activityName
        viewModel.setDesc(model.activityDescribe)
        viewModel.setCover(model.getMediaList())
        viewModel.setCity(model.activityCity)
        viewModel.setAddress(model.activityAddress)
        viewModel.savedState["latitude"] = model.latitude
        viewModel.savedState["longitude"] = model.longitude
        viewModel.savedState["userLimit"] = model.activityMaxNums
        viewModel.savedState["amount"] = model.getAmountInt()
        // A null pay way is stored as 1, which matches the default that publish uses.
        viewModel.savedState["payWay"] = model.activityPayWay ?: 1
        viewModel.setJoinType(model.activityJoinType)
    }
}
