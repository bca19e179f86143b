/*
 * Closes the publish screen when invoked, for use as a plain callback.
 */
package app.activitydetail

import com.cysaro.aboard.android.ui.activity.publish.ActivityPublishActivity

class ActivityFinishAction(
    private val activity: ActivityPublishActivity
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
