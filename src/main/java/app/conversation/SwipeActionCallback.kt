/*
 * Handles taps on the conversation list's swipe actions and allows swiping only to the left. The
 * tapped row's entity is looked up through the fragment's adapter. The action text then picks the
 * mute toggle or deletion on the view model, so it must match ConversationAdapter's labels
 * exactly.
 */
package app.conversation

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.time.Logs.logWithTag
import com.qmuiteam.qmui.recyclerView.QMUIRVItemSwipeAction
import com.qmuiteam.qmui.recyclerView.QMUISwipeAction
import kotlinx.coroutines.launch

class SwipeActionCallback(private val fragment: ConversationFragment
) : QMUIRVItemSwipeAction.Callback() {


    override fun onClickAction(
        swipeAction: QMUIRVItemSwipeAction,
        selected: RecyclerView.ViewHolder,
        action: QMUISwipeAction?
    ) {
        logWithTag("ConversationFragment", "onClickAction ${action!!.text}")
        val pos = selected.bindingAdapterPosition
        val adapter = fragment.adapter
        val conversation = adapter.getConversation(
            pos
        ) ?: return
        // Runs in the fragment's lifecycle scope; either action closes the open swipe, while an
        // unknown text does nothing and leaves it open.
        fragment.lifecycleScope.launch {
            when (action.text) {
                "取消静音", "免打扰" -> {
                    fragment.viewModel.setConversationOpt(conversation)
                    swipeAction.clear()
                }
                "删除" -> {
                    fragment.viewModel.deleteConversation(conversation.id)
                    swipeAction.clear()

                }
                else -> {}
            }
        }

    }

    override fun getSwipeDirection(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return QMUIRVItemSwipeAction.SWIPE_LEFT
    }

}
