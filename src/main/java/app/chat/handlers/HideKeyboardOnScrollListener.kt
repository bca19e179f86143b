package app.chat.handlers

import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.cysaro.aboard.android.ui.chat.ChatMessageActivity
import util.KeyboardUtils

class HideKeyboardOnScrollListener(
    private val activity: ChatMessageActivity
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Reacts only to a user drag, not to flings settling or scrolls made in code.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // The cast throws if coverView is a non-null view of another type.
            KeyboardUtils.hideKeyboard(activity.binding.coverView as AppCompatEditText?)
        }
    }
}
