package app.chat.handlers;

import android.view.View;

import com.cysaro.aboard.android.ui.chat.ChatMessageActivity;

public final class ChatPopupListener implements z9.h_2.c_2, ba.b_2.e_2.a_2 {

    public final ChatMessageActivity activity;

    /**
     * The action argument is not stored, so both callbacks behave the same for every instance.
     */
    public ChatPopupListener(final ChatMessageActivity activity, final int action) {
        this.activity = activity;
    }

    @Override
    public void e(ba.b_2 menu, View targetView, int position, String menuText) {
        // Menu positions start at 0 and the stored count starts at 1, so position 0 becomes 1.
        activity.getViewModel().pendingCountSource.setValue(position + 1);
        menu.dismiss();
    }

    @Override
    public boolean f(boolean reversed, int dy) {
        // Returns false after the scroll request.
        activity.scrollToBottom(200L);
        return false;
    }
}
