/*
 * Click handler that shows the activity's conversation menu; when that menu is null, a tap does
 * nothing.
 */
package app.chat.handlers

import android.view.View
import com.cysaro.aboard.android.ui.chat.ChatMessageActivity

class ShowDialogClick(private val activity: ChatMessageActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.conversationMenu?.show()
    }
}
