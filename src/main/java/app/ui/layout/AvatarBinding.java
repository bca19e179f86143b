/*
 * Holds the views of an avatar row: a ConstraintLayout root, a rounded image view and two text
 * views. The constructor sets them once as final fields. getRootView satisfies the
 * ViewBindingHolder contract by way of getContainer.
 */
package app.ui.layout;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import binding.ViewBindingHolder;

public final class AvatarBinding implements ViewBindingHolder {

    // Which layout variant this binding was built for.
    public final int kind;

    public final ConstraintLayout rootLayout;

    public final QMUIRadiusImageView avatarView;

    public final TextView nameView;

    public final TextView subtitleView;

    /**
     * kind comes from the caller, and both branches store the same fields, so kind only reports
     * the variant.
     */
    public AvatarBinding(ConstraintLayout root, QMUIRadiusImageView avatar, TextView name, TextView subtitle, int kind) {
        this.kind = kind;
        if (kind != 1) {
            rootLayout = root;
            avatarView = avatar;
            nameView = name;
            subtitleView = subtitle;
            return;
        }
        rootLayout = root;
        avatarView = avatar;
        nameView = name;
        subtitleView = subtitle;
    }

    /**
     * Returns rootLayout for kind 1, kind 0 and any other value alike, so the container never
     * depends on kind.
     */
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
        // Delegates to getContainer in each branch, so the root view is the same rootLayout object
        // the container accessor gives.
        switch (kind) {
            case 1:
                return getContainer();
            case 0:
            default:
                return getContainer();
        }
    }
}
