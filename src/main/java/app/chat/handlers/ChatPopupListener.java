/*
 * Handles two popups of the chat screen: clicking an item in the report sheet, and the keyboard
 * showing or hiding.
 */
package app.chat.handlers;

import android.view.View;

import com.cysaro.aboard.android.ui.chat.ChatMessageActivity;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

public final class ChatPopupListener implements QMUIKeyboardHelper.KeyboardVisibilityEventListener,
        QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener {

    public final ChatMessageActivity activity;

    public ChatPopupListener(final ChatMessageActivity activity, final int action) {
        this.activity = activity;
    }

    @Override
    public void onClick(QMUIBottomSheet menu, View targetView, int position, String menuText) {
        // Menu positions start at 0 and report types start at 1, so position 0 becomes 1.
        activity.getViewModel().reportTypeSource.setValue(position + 1);
        // The sheet closes only after the report type has been posted to the view model.
        menu.dismiss();
    }

    @Override
    public boolean onVisibilityChanged(boolean visible, int keyboardHeight) {
        // Runs on every visibility change, shown or hidden, passing 200 to the scroll call so the
        // latest messages stay in view.
        activity.scrollToBottom(200L);
        return false;
    }
}
