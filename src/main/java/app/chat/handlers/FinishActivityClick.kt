/*
 * Click handler that finishes the chat activity, whichever view was tapped.
 */
package app.chat.handlers

import android.view.View
import com.cysaro.aboard.android.ui.chat.ChatMessageActivity

class FinishActivityClick(private val activity: ChatMessageActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.finish()
    }
}
