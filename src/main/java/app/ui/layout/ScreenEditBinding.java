/*
 * Holds the views of an edit screen in two variants, chosen by constructor and recorded in
 * layoutKind. Most slots carry a different widget type in each variant, so they are typed Object
 * and must be cast by layoutKind. Only photoView, captionView and rootLayout keep one type. In
 * variant 0 the outermost view sits in firstButton rather than rootLayout, and getRootView
 * accounts for that.
 */
package app.ui.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

import binding.ViewBindingHolder;

public final class ScreenEditBinding implements ViewBindingHolder {

    /**
     * A window-inset layout that serves as root in layoutKind 0, and an AppCompatButton in
     * layoutKind 1.
     */
    public final Object firstButton;

    // Which layout variant this binding was built for.
    public final int layoutKind;

    public final Object secondButton;

    /**
     * An AppCompatEditText in layoutKind 0 and a rounded image view in layoutKind 1.
     */
    public final Object coverView;

    public final Object cardLayout;

    public final Object headerView;

    public final QMUIRadiusImageView photoView;

    public final Object bodyView;

    public final Object footerView;

    /**
     * In layoutKind 0 this is an inner ConstraintLayout, not the view getRootView returns.
     */
    public final ConstraintLayout rootLayout;

    /**
     * A RecyclerView in layoutKind 0, and whatever View was passed in layoutKind 1.
     */
    public final Object overlayView;

    public final TextView captionView;

    public ScreenEditBinding(QMUIWindowInsetLayout2 firstButton, QMUIRoundButton secondButton, AppCompatEditText coverView, ImageView cardLayout, ImageView headerView, QMUIRadiusImageView photoView, ImageView bodyView, ConstraintLayout rootLayout, RecyclerView overlayView, TextView captionView, ConstraintLayout footerView) {
        layoutKind = 0;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.coverView = coverView;
        this.cardLayout = cardLayout;
        this.headerView = headerView;
        this.photoView = photoView;
        this.bodyView = bodyView;
        this.rootLayout = rootLayout;
        this.overlayView = overlayView;
        this.captionView = captionView;
        this.footerView = footerView;
    }

    public ScreenEditBinding(ConstraintLayout rootLayout, AppCompatButton firstButton, AppCompatButton secondButton, QMUIRadiusImageView photoView, QMUIRadiusImageView coverView, QMUIRoundLinearLayout cardLayout, TextView captionView, TextView headerView, TextView bodyView, TextView footerView, View overlayView) {
        layoutKind = 1;
        this.rootLayout = rootLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.photoView = photoView;
        this.coverView = coverView;
        this.cardLayout = cardLayout;
        this.captionView = captionView;
        this.headerView = headerView;
        this.bodyView = bodyView;
        this.footerView = footerView;
        this.overlayView = overlayView;
    }

    @Override
    public View getRootView() {
        // layoutKind 0 returns firstButton cast to its inset layout; 1 and any other value return
        // rootLayout.
        switch (layoutKind) {
            case 0:
                return (QMUIWindowInsetLayout2) firstButton;
            case 1:
            default:
                return rootLayout;
        }
    }
}
