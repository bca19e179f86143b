package app.ui.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cysaro.aboard.android.views.QMUIAspectRatioRadiusImageView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import binding.ViewBindingHolder;

/**
 * Four child views of a chat row; which view each slot holds depends on kind.
 */
public final class ActivityBrowserBinding implements ViewBindingHolder {

    // Which layout variant this binding was built for.
    public final int kind;

    public final ConstraintLayout rootLayout;

    public final View secondView;

    public final View thirdView;

    public final View fourthView;

    public final View fifthView;

    /**
     * kind 0 (item_msg_sender_image): play icon, image, date, avatar.
     */
    public ActivityBrowserBinding(ConstraintLayout rootLayout, ImageView iconPlay, QMUIAspectRatioRadiusImageView image, QMUIRadiusImageView imageAvatar, TextView textDate) {
        kind = 0;
        this.rootLayout = rootLayout;
        this.secondView = iconPlay;
        this.thirdView = image;
        this.fourthView = textDate;
        this.fifthView = imageAvatar;
    }

    /**
     * kind 1 (item_msg_receiver_text): avatar, date, content, user name.
     */
    public ActivityBrowserBinding(ConstraintLayout rootLayout, QMUIRadiusImageView imageAvatar, TextView textContent, TextView textDate, TextView textUserName) {
        kind = 1;
        this.rootLayout = rootLayout;
        this.secondView = imageAvatar;
        this.thirdView = textDate;
        this.fourthView = textContent;
        this.fifthView = textUserName;
    }

    /**
     * kind 2 (item_msg_receiver_face): sticker, avatar, date, user name.
     */
    public ActivityBrowserBinding(ConstraintLayout rootLayout, ImageView image, QMUIRadiusImageView imageAvatar, TextView textDate, TextView textUserName) {
        kind = 2;
        this.rootLayout = rootLayout;
        this.secondView = image;
        this.thirdView = imageAvatar;
        this.fourthView = textDate;
        this.fifthView = textUserName;
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }
}
