/*
 * Holds a profile row's label and value texts and its arrow; the root is private and exposed only
 * through getRootView.
 */
package app.ui.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import binding.ViewBindingHolder;

/**
 * item_user_field: one profile field with its label, value and the arrow shown when it is editable.
 */
public final class ItemUserFieldBinding implements ViewBindingHolder {

    private final ConstraintLayout rootView;

    public final ImageView iconMore;

    public final TextView textLabel;

    public final TextView textValue;

    /**
     * textLabel and textValue are adjacent TextViews, so passing them in swapped order compiles
     * and shows the value where the label belongs.
     */
    public ItemUserFieldBinding(ConstraintLayout rootView, ImageView iconMore, TextView textLabel, TextView textValue) {
        this.rootView = rootView;
        this.iconMore = iconMore;
        this.textLabel = textLabel;
        this.textValue = textValue;
    }

    @Override
    public View getRootView() {
        return rootView;
    }
}
