/*
 * Holds the views of a profile screen in two variants, told apart by kind. Kind 0 is built around
 * a window-inset layout with two RecyclerViews and a top bar. Kind 1 is built around a
 * ConstraintLayout with text views in the same slots. Fields whose widget type changes between
 * variants are typed Object, so callers cast them by kind.
 */
package app.ui.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2;

import binding.ViewBindingHolder;

public final class ProfileBinding implements ViewBindingHolder {

    /**
     * In kind 0 this is the window-inset layout that getRootView returns; in kind 1 it is a
     * rounded image view.
     */
    public final Object iconView;

    // Which layout variant this binding was built for.
    public final int kind;

    public final QMUIRadiusImageView photoView;

    /**
     * A RecyclerView in kind 0 and a TextView in kind 1; bottomView follows the same split.
     */
    public final Object topView;

    public final TextView nameView;

    public final Object bottomView;

    public final ConstraintLayout rootLayout;

    public final Object toolbar;

    public ProfileBinding(QMUIWindowInsetLayout2 iconView, RecyclerView topView, ImageView iconImage, QMUIRadiusImageView photoView, RecyclerView bottomView, TextView nameView, ConstraintLayout rootLayout, QMUITopBarLayout toolbar) {
        kind = 0;
        this.iconView = iconView;
        this.photoView = photoView;
        this.topView = topView;
        this.nameView = nameView;
        this.bottomView = bottomView;
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
    }

    public ProfileBinding(ConstraintLayout rootLayout, QMUIRadiusImageView photoView, ImageView iconImage, QMUIRadiusImageView iconView, TextView nameView, TextView topView, TextView bottomView, View toolbar) {
        kind = 1;
        this.rootLayout = rootLayout;
        this.photoView = photoView;
        this.topView = topView;
        this.nameView = nameView;
        this.bottomView = bottomView;
        this.iconView = iconView;
        this.toolbar = toolbar;
    }

    @Override
    public View getRootView() {
        // The root depends on kind: kind 0 returns iconView cast back to its inset layout type,
        // and every other value returns rootLayout.
        switch (kind) {
            case 0:
                return (QMUIWindowInsetLayout2) iconView;
            case 1:
            default:
                return rootLayout;
        }
    }
}
