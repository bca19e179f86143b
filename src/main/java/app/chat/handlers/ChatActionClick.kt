/*
 * Click handler that asks the chat activity to send its message, whichever view was tapped.
 */
package app.chat.handlers

import android.view.View
import com.cysaro.aboard.android.ui.chat.ChatMessageActivity

class ChatActionClick(private val activity: ChatMessageActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.sendMessage()
    }
}
