/*
 * Holds a list item's root, icon and two text views. The two constructors differ only in parameter
 * order and record which one ran in kind: 0 for title-first, 1 for icon-first.
 */
package app.ui.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import binding.ViewBindingHolder;

public final class ItemBinding implements ViewBindingHolder {

    // Which layout variant this binding was built for.
    public final int kind;

    public final ConstraintLayout rootLayout;

    public final ImageView iconView;

    public final TextView titleView;

    public final TextView subtitleView;

    /**
     * Both constructors take the same types in a different order, so the argument types alone
     * choose the overload: a TextView in second place selects kind 0.
     */
    public ItemBinding(ConstraintLayout rootLayout, TextView titleView, ImageView iconView, TextView subtitleView) {
        kind = 0;
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
    }

    public ItemBinding(ConstraintLayout rootLayout, ImageView iconView, TextView titleView, TextView subtitleView) {
        kind = 1;
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public ConstraintLayout getContainer() {
        switch (kind) {
            case 1:
                return rootLayout;
            case 0:
            default:
                return rootLayout;
        }
    }

    @Override
    public View getRootView() {
        // Routes through getContainer for each kind, so both methods give rootLayout.
        switch (kind) {
            case 1:
                return getContainer();
            case 0:
            default:
                return getContainer();
        }
    }
}
