package app.chat.handlers;

import android.view.View;

import com.cysaro.aboard.android.ui.chat.ChatMessageActivity;
import com.fenrazo.repository.db.entities.ChatMessageEntity;
import com.qmuiteam.qmui.widget.popup.QMUIQuickAction;

/**
 * Handles taps in a message's quick-action menu. The callback's position is the tapped menu item,
 * not the stored message position.
 */
public final class MessageMenuListener implements QMUIQuickAction.f_2 {

    public final int position;

    public final ChatMessageActivity activity;

    public final ChatMessageEntity message;

    public MessageMenuListener(final ChatMessageActivity activity, final ChatMessageEntity message, final int position) {
        this.position = position;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void e(QMUIQuickAction quickAction, View view, int position) {
        // Every tap only closes the popup.
        quickAction.dismiss();
    }
}
