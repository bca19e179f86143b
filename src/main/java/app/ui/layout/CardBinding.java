package app.ui.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import binding.ViewBindingHolder;

public final class CardBinding implements ViewBindingHolder {

    // Which layout variant this binding was built for.
    public final int kind;

    public final ConstraintLayout rootLayout;

    public final ImageView imageView;

    public final QMUIRadiusImageView coverImage;

    public final TextView captionView;

    /**
     * kind comes from the caller, not from the constructor. Both branches assign the same fields,
     * so kind changes no stored value and only reports the variant.
     */
    public CardBinding(ConstraintLayout root, ImageView image, QMUIRadiusImageView cover, TextView caption, int kind) {
        this.kind = kind;
        if (kind != 1) {
            rootLayout = root;
            imageView = image;
            coverImage = cover;
            captionView = caption;
            return;
        }
        rootLayout = root;
        imageView = image;
        coverImage = cover;
        captionView = caption;
    }

    /**
     * Every kind returns rootLayout.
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
        switch (kind) {
            case 1:
                return getContainer();
            case 0:
            default:
                return getContainer();
        }
    }
}
