package app.chat.handlers

import android.text.Editable
import android.text.TextWatcher
import com.cysaro.aboard.android.ui.chat.ChatMessageActivity
import util.setVisible

class ChatInputWatcher(private val activity: ChatMessageActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // No-op
    }

    /**
     * Send and plus buttons always show opposite each other: send while the input holds text.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val visible = !s.isNullOrEmpty()
        activity.binding.buttonSend.setVisible(visible)
        activity.binding.imageChatPlus.setVisible(!visible)
    }

    override fun afterTextChanged(s: Editable?) {
        // No-op
    }
}
