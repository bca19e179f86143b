/*
 * Holds a settings row's label, round button and arrow icon; the root is private and reachable
 * only through getRootView.
 */
package app.ui.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import binding.ViewBindingHolder;

/**
 * item_setting: a settings row with its label, and either a button or the arrow.
 */
public final class ItemSettingBinding implements ViewBindingHolder {

    private final ConstraintLayout rootView;

    /**
     * Both the button and the arrow are always bound, and hiding the unwanted one is left to
     * whoever fills the row.
     */
    public final QMUIRoundButton button;

    public final ImageView iconMore;

    public final TextView textLabel;

    public ItemSettingBinding(ConstraintLayout rootView, QMUIRoundButton button, ImageView iconMore, TextView textLabel) {
        this.rootView = rootView;
        this.button = button;
        this.iconMore = iconMore;
        this.textLabel = textLabel;
    }

    @Override
    public View getRootView() {
        return rootView;
    }
}
