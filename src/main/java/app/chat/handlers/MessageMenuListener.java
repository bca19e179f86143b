/*
 * Acts on a quick-action entry chosen for one chat message by calling the view model with the
 * message id, then closes the popup.
 */
package app.chat.handlers;

import com.cysaro.aboard.android.ui.chat.ChatMessageActivity;
import com.fenrazo.repository.db.entities.ChatMessageEntity;
import com.qmuiteam.qmui.widget.popup.QMUIQuickAction;

public final class MessageMenuListener implements QMUIQuickAction.OnClickListener {

    /**
     * One listener per entry; the entry is picked by this value fixed at construction, not by the
     * index the popup passes to onClick.
     */
    public final int position;

    public final ChatMessageActivity activity;

    public final ChatMessageEntity message;

    public MessageMenuListener(final ChatMessageActivity activity, final ChatMessageEntity message, final int position) {
        this.position = position;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(QMUIQuickAction quickAction, QMUIQuickAction.Action action, int index) {
        // The stored position picks the entry: 0 deletes the message, 1 revokes it.
        if (position == 0) {
            activity.getViewModel().deleteMsg(message.getId());
        } else if (position == 1) {
            activity.getViewModel().revokeMsg(message.getId());
        }
        // Dismissed for every position, including values other than 0 and 1, which change nothing.
        quickAction.dismiss();
    }
}
