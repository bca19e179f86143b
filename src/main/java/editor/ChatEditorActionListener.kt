/*
 * Returning true consumes the event so the field does no default handling; every other action
 * returns false.
 */
package editor

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.cysaro.aboard.android.ui.chat.ChatMessageActivity

/** The keyboard's send key (or Enter) sends the typed message. */
class ChatEditorActionListener(private val activity: ChatMessageActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Enter counts only on key-down, so one press sends once and not again on key-up.
        if (actionId == EditorInfo.IME_ACTION_SEND ||
            (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
        ) {
            activity.sendMessage()
            return true
        }
        return false
    }
}
