/*
 * Handles a save result. On SUCCESS it applies the view model's field value to the form, hands it
 * back as the activity result and finishes. On FAILED it shows the resource's message, and all
 * other statuses are ignored.
 */
package observer

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import app.profile.ui.BaseEditActivity
import app.ui.showToast
import com.fenrazo.repository.network.Resource
import com.fenrazo.repository.network.Status

/**
 * The save of an edit form: on success the new value goes back to the opener under "resultKey"
 * and the form closes; on failure the server's message is shown.
 */
class UpdateObserver(private val activity: BaseEditActivity) : Observer<Resource<Boolean>> {
    override fun onChanged(resource: Resource<Boolean>) {
        when (resource.status) {
            Status.SUCCESS -> {
                // A null field value becomes an empty string, so the opener always gets a non-null
                // extra.
                val value = activity.userViewModel.fieldValue.orEmpty()
                activity.applyValue(value)
                activity.setResult(Activity.RESULT_OK, Intent().putExtra("resultKey", value))
                activity.finish()
            }
            Status.FAILED -> activity.showToast(resource.msg)
            else -> {}
        }
    }
}
