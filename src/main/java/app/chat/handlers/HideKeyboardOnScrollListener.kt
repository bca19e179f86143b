/*
 * Hides the chat input's soft keyboard as soon as the user starts dragging the message list.
 */
package app.chat.handlers

import androidx.recyclerview.widget.RecyclerView
import com.cysaro.aboard.android.ui.chat.ChatMessageActivity
import com.qmuiteam.qmui.util.QMUIKeyboardHelper

class HideKeyboardOnScrollListener(
    private val activity: ChatMessageActivity
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Only the dragging state triggers this, so settling after a fling leaves the keyboard
        // alone.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            QMUIKeyboardHelper.hideKeyboard(activity.binding.editChatMessageInput)
        }
    }
}
