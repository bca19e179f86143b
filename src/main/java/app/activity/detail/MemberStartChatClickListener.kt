/*
 * Chat-button click handler that passes its member and bind-time position to the adapter
 * listener's onStartChat.
 */
package app.activity.detail

import android.view.View
import com.fenrazo.repository.api.model.user.UserModel

class MemberStartChatClickListener(
    private val adapter: MemberAdapter,
    private val member: UserModel,
    private val position: Int
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        adapter.listener.onStartChat(member, position)
    }
}
