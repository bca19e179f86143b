/*
 * Handles taps on the chat screen's bottom-sheet menu, always closing the sheet first and then
 * acting through the activity's view models. Unrecognized tags only close the sheet.
 */
package dispatch

import android.view.View
import app.chat.handlers.ChatPopupListener
import com.cysaro.aboard.android.R
import com.cysaro.aboard.android.ui.chat.ChatMessageActivity
import com.fenrazo.repository.db.entities.ConversationEntity
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

/**
 * Runs the chat menu's items by tag: mute / unmute the conversation, join or leave the activity,
 * or pick a reason to report the user or the activity.
 */
class ConversationMenuCallback(
    private val conversation: ConversationEntity?,
    private val activity: ChatMessageActivity,
) : QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener {

    override fun onClick(dialog: QMUIBottomSheet, itemView: View, position: Int, tag: String?) {
        dialog.dismiss()
        // Mute and unmute make the same call with the same argument; with a null conversation both
        // do nothing.
        when (tag) {
            "mute", "cancelMute" -> conversation?.let { activity.chatViewModel.setConversationOpt(it) }
            // 1 leaves and any other value joins (ChatMessageMapper kind 1).
            "joinActivity" -> activity.viewModel.joinOrLeaveSource.value = 0
            "leftActivity" -> activity.viewModel.joinOrLeaveSource.value = 1
            "reportUser", "reportActivity" -> {
                // Both report tags open the same second sheet of reasons from reportArray, and a
                // ChatPopupListener built with 1 handles the chosen reason.
                val builder = QMUIBottomSheet.BottomListSheetBuilder(activity)
                    .setGravityCenter(true)
                    .setSkinManager(QMUISkinManager.defaultInstance(activity))
                    .setAddCancelBtn(true)
                    .setAllowDrag(true)
                    .setOnSheetItemClickListener(ChatPopupListener(activity, 1))
                activity.resources.getStringArray(R.array.reportArray).forEach { builder.addItem(it) }
                builder.build().show()
            }
        }
    }
}
