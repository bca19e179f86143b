package app.chat.handlers

import com.cysaro.aboard.android.ui.chat.ChatMessageActivity
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the view model's paging flow and hands each new page set to the chat adapter.
 */
class SubscribeViewModelCoroutine(private val activity: ChatMessageActivity) {

    /**
     * messageFlow is read once here, so a flow assigned to it later is not collected.
     */
    suspend fun run() {
        val flow = activity.viewModel.messageFlow
        // collectLatest cancels a pending submitData when a newer page set arrives.
        flow.collectLatest { item ->
            activity.adapter.submitData(item)
        }
    }
}
