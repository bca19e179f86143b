/*
 * Holds the views of one application card: the avatar and cover images, the title, date and status
 * texts, agree and deny buttons with their action layout, and a mask view.
 */
package app.ui.layout;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

import binding.ViewBindingHolder;

/**
 * item_msg_sender_activity_audit: one's own pending join application card.
 */
public final class PayWayFragmentBinding implements ViewBindingHolder {

    public final ConstraintLayout rootLayout;

    public final AppCompatButton buttonAgree;

    public final AppCompatButton buttonDeny;

    public final QMUIRadiusImageView avatarView;

    public final QMUIRadiusImageView coverView;

    public final QMUIRoundLinearLayout layoutAction;

    public final TextView dateView;

    public final TextView statusView;

    public final TextView nameView;

    public final View maskView;

    /**
     * Parameters keep the layout's id names while the fields use shorter ones: imageAvatar becomes
     * avatarView, imageCover coverView, textDate dateView, textStatus statusView, textTitle
     * nameView and viewMask maskView.
     */
    public PayWayFragmentBinding(ConstraintLayout rootLayout, AppCompatButton buttonAgree, AppCompatButton buttonDeny, QMUIRadiusImageView imageAvatar, QMUIRadiusImageView imageCover, QMUIRoundLinearLayout layoutAction, TextView textDate, TextView textStatus, TextView textTitle, View viewMask) {
        this.rootLayout = rootLayout;
        this.buttonAgree = buttonAgree;
        this.buttonDeny = buttonDeny;
        this.avatarView = imageAvatar;
        this.coverView = imageCover;
        this.layoutAction = layoutAction;
        this.dateView = textDate;
        this.statusView = textStatus;
        // nameView holds the title text view that was passed in.
        this.nameView = textTitle;
        this.maskView = viewMask;
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }
}
