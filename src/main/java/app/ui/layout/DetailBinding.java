package app.ui.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import binding.ViewBindingHolder;

/**
 * Single-variant binding for a detail screen. Twenty-two views are passed in and thirteen are
 * kept.
 */
public final class DetailBinding implements ViewBindingHolder {

    public final ConstraintLayout rootLayout;

    public final QMUIAlphaImageButton backButton;

    public final QMUIRoundButton actionButton;

    public final QMUIAlphaImageButton favoriteButton;

    public final ImageView coverImage;

    public final TextView titleView;

    public final TextView subtitleView;

    public final TextView dateView;

    public final AppCompatEditText inputField;

    public final TextView priceView;

    public final TextView ratingView;

    public final TextView statusView;

    public final TextView footerView;

    /**
     * Many TextView parameters sit next to each other, so passing them in the wrong order still
     * compiles. Keep the order in step with the caller. The parameter footer is dropped, while
     * footerView is kept.
     */
    public DetailBinding(ConstraintLayout rootLayout, QMUIAlphaImageButton backButton, QMUIRoundButton actionButton, QMUIAlphaImageButton favoriteButton, ImageView coverImage, TextView titleView, TextView subtitleView, TextView dateView, AppCompatEditText inputField, TextView card, TextView captionView, TextView detailView, TextView footer, TextView linearLayout, TextView linearLayout2, TextView linearLayout3, TextView priceView, TextView linearLayout4, TextView ratingView, TextView linearLayout5, TextView statusView, TextView footerView) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.actionButton = actionButton;
        this.favoriteButton = favoriteButton;
        this.coverImage = coverImage;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.dateView = dateView;
        this.inputField = inputField;
        this.priceView = priceView;
        this.ratingView = ratingView;
        this.statusView = statusView;
        this.footerView = footerView;
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }
}
