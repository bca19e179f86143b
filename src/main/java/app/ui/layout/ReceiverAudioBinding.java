/*
 * Holds the views of a received voice row: the avatar, user name and date texts, a content frame,
 * the play indicator and a progress text.
 */
package app.ui.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import binding.ViewBindingHolder;

/**
 * item_msg_receiver_audio: a received voice message row.
 */
public final class ReceiverAudioBinding implements ViewBindingHolder {

    public final ConstraintLayout rootLayout;

    // The play indicator, whose background is the playing animation.
    public final ImageView playIndicator;

    public final QMUIRadiusImageView avatarView;

    public final FrameLayout contentLayout;

    public final TextView durationView;

    public final TextView dateView;

    public final TextView nameView;

    /**
     * playProgress, textDate and textUserName are three TextViews in a row, so swapping any of
     * them compiles without error.
     */
    public ReceiverAudioBinding(ConstraintLayout rootLayout, ImageView playIndicator, QMUIRadiusImageView imageAvatar, FrameLayout layoutContent, TextView playProgress, TextView textDate, TextView textUserName) {
        this.rootLayout = rootLayout;
        this.playIndicator = playIndicator;
        this.avatarView = imageAvatar;
        this.contentLayout = layoutContent;
        // The view passed as playProgress is stored as durationView, so code looking for the
        // progress text must use this field.
        this.durationView = playProgress;
        this.dateView = textDate;
        this.nameView = textUserName;
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }
}
