/*
 * Holds the views of a screen with an ImageView, four text lines and several slots whose widget
 * type depends on the variant, given by layoutKind 0 or 1. The shared slots keep concrete types:
 * avatarView and the title, subtitle, detail and summary texts. The rest are Object and must be
 * cast by layoutKind. getRootView casts root to the variant's outer layout.
 */
package app.ui.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import binding.ViewBindingHolder;

public final class TopBarScreenBinding implements ViewBindingHolder {

    public final Object root;

    // Which layout variant this binding was built for.
    public final int layoutKind;

    public final ImageView avatarView;

    /**
     * A round button in layoutKind 0 and an ImageView in layoutKind 1.
     */
    public final Object actionButton;

    /**
     * A TextView in layoutKind 0 and an ImageView in layoutKind 1. dividerView and bottomBar are
     * TextViews in 0 and plain Views in 1.
     */
    public final Object iconView;

    public final Object dividerView;

    public final TextView titleView;

    public final TextView subtitleView;

    public final TextView detailView;

    public final TextView summaryView;

    /**
     * A top bar layout in layoutKind 0, and whatever View was passed in layoutKind 1.
     */
    public final Object toolbar;

    public final Object bottomBar;

    public TopBarScreenBinding(QMUIWindowInsetLayout2 root, QMUIRoundButton actionButton, ImageView avatarView, TextView headerView, TextView titleView, TextView subtitleView, TextView captionView, TextView detailView, TextView summaryView, TextView iconView, TextView dividerView, TextView bottomBar, QMUITopBarLayout toolbar) {
        layoutKind = 0;
        this.root = root;
        this.actionButton = actionButton;
        this.avatarView = avatarView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.detailView = detailView;
        this.summaryView = summaryView;
        this.iconView = iconView;
        this.dividerView = dividerView;
        this.bottomBar = bottomBar;
        this.toolbar = toolbar;
    }

    public TopBarScreenBinding(ConstraintLayout root, ImageView avatarView, ImageView actionButton, ImageView iconView, TextView headerView, View dividerView, TextView titleView, TextView subtitleView, TextView captionView, TextView detailView, TextView summaryView, View bottomBar, View toolbar) {
        layoutKind = 1;
        this.root = root;
        this.avatarView = avatarView;
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.dividerView = dividerView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.detailView = detailView;
        this.summaryView = summaryView;
        this.bottomBar = bottomBar;
        this.toolbar = toolbar;
    }

    @Override
    public View getRootView() {
        // layoutKind 1 returns root as a ConstraintLayout; 0 and any other value cast it to the
        // inset layout.
        switch (layoutKind) {
            case 1:
                return (ConstraintLayout) root;
            case 0:
            default:
                return (QMUIWindowInsetLayout2) root;
        }
    }
}
