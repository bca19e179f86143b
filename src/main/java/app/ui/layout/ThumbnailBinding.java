/*
 * Holds the views of a thumbnail item in four variants, one constructor each, with kind 0 to 3
 * recording which ran. Every variant shares a ConstraintLayout root, a rounded thumbnail, and
 * title and subtitle texts. badgeView and overlayFrame change type between variants, so they are
 * typed Object and cast by kind. getRootView and getContainer return rootLayout for every kind.
 */
package app.ui.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cysaro.aboard.android.views.QMUIAspectRatioRadiusImageView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import binding.ViewBindingHolder;

public final class ThumbnailBinding implements ViewBindingHolder {

    // Which layout variant this binding was built for.
    public final int kind;

    public final ConstraintLayout rootLayout;

    public final QMUIRadiusImageView thumbnail;

    /**
     * An ImageView in kinds 0, 2 and 3, and a TextView in kind 1.
     */
    public final Object badgeView;

    public final TextView titleView;

    public final TextView subtitleView;

    /**
     * A TextView in kinds 0 and 1, an aspect-ratio rounded image in kind 2 and a FrameLayout in
     * kind 3.
     */
    public final Object overlayFrame;

    public ThumbnailBinding(ConstraintLayout rootLayout, QMUIRadiusImageView thumbnail, ImageView badgeView, TextView titleView, TextView subtitleView, TextView durationView) {
        kind = 0;
        this.rootLayout = rootLayout;
        this.thumbnail = thumbnail;
        this.badgeView = badgeView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.overlayFrame = durationView;
    }

    /**
     * Kind 1 takes overlayFrame before badgeView, and both are TextViews, so swapping them
     * compiles and fills the other slot.
     */
    public ThumbnailBinding(ConstraintLayout rootLayout, QMUIRadiusImageView thumbnail, TextView titleView, TextView subtitleView, TextView overlayFrame, TextView badgeView) {
        kind = 1;
        this.rootLayout = rootLayout;
        this.thumbnail = thumbnail;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.badgeView = badgeView;
        this.overlayFrame = overlayFrame;
    }

    /**
     * Kind 2 takes the aspect-ratio image third and the thumbnail fourth. Kind 3 reverses that,
     * with the thumbnail third and the FrameLayout fourth.
     */
    public ThumbnailBinding(ConstraintLayout rootLayout, ImageView badgeView, QMUIAspectRatioRadiusImageView overlayFrame, QMUIRadiusImageView thumbnail, TextView titleView, TextView subtitleView) {
        kind = 2;
        this.rootLayout = rootLayout;
        this.badgeView = badgeView;
        this.overlayFrame = overlayFrame;
        this.thumbnail = thumbnail;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public ThumbnailBinding(ConstraintLayout rootLayout, ImageView badgeView, QMUIRadiusImageView thumbnail, FrameLayout overlayFrame, TextView titleView, TextView subtitleView) {
        kind = 3;
        this.rootLayout = rootLayout;
        this.badgeView = badgeView;
        this.thumbnail = thumbnail;
        this.overlayFrame = overlayFrame;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public ConstraintLayout getContainer() {
        switch (kind) {
            case 1:
                return rootLayout;
            case 2:
                return rootLayout;
            case 3:
                return rootLayout;
            case 0:
            default:
                return rootLayout;
        }
    }

    @Override
    public View getRootView() {
        switch (kind) {
            case 1:
                return getContainer();
            case 2:
                return getContainer();
            case 3:
                return getContainer();
            case 0:
            default:
                return getContainer();
        }
    }
}
