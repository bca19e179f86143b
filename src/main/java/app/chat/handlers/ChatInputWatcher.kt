package app.chat.handlers

import android.text.Editable
import android.text.TextWatcher
import com.cysaro.aboard.android.ui.chat.ChatMessageActivity
import ui.ViewClickHelper

class ChatInputWatcher(private val activity: ChatMessageActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // No-op
    }

    /**
     * Send and plus buttons always show opposite each other. The choice follows count, the
     * characters inserted by this edit, not the total text length.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val visible = count > 0
        ViewClickHelper.setVisible(activity.binding.buttonSend, visible)
        ViewClickHelper.setVisible(activity.binding.imageChatPlus, !visible)
    }

    override fun afterTextChanged(s: Editable?) {
        // No-op
    }
}
