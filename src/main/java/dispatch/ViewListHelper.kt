/*
 * Runs whenever posted; with an empty adapter it does nothing, because there is no position 0 to
 * scroll to.
 */
package dispatch

import com.cysaro.aboard.android.ui.chat.ChatMessageActivity

/** Scrolls the chat list to its newest row: position 0, shown at the bottom of the reversed list. */
class ViewListHelper(private val activity: ChatMessageActivity) : Runnable {
    override fun run() {
        if (activity.adapter.itemCount > 0) activity.binding.recyclerview.scrollToPosition(0)
    }
}
