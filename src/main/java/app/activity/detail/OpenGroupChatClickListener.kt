/*
 * Opens the activity's group chat on a tap by starting ChatMessageActivity with the group id from
 * the activity model.
 */
package app.activity.detail

import android.view.View
import com.cysaro.aboard.android.ui.activity.ActivityDetailActivity
import com.cysaro.aboard.android.ui.chat.ChatMessageActivity
import com.fenrazo.repository.api.model.activity.ActivityModel

class OpenGroupChatClickListener(
    private val activity: ActivityModel,
    private val detailActivity: ActivityDetailActivity
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // With a null group id the tap does nothing.
        activity.tencentGroupId?.also { id ->
            ChatMessageActivity.startGroup(detailActivity, id)
        }
    }
}
