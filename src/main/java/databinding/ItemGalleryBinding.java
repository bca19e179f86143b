/*
 * Holds the views of one gallery cell exactly as passed to its public constructor; it does no
 * lookup of its own and exposes the root through ViewBindingHolder's getRootView.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import binding.ViewBindingHolder;

/**
 * A gallery cell: item_gallery_grid (buttonClose = button_close) or item_gallery_more
 * (buttonClose = button_more), each with its image.
 */
public final class ItemGalleryBinding implements ViewBindingHolder {

    private final ConstraintLayout rootView;

    /**
     * Both layouts' buttons share this field, so callers get whichever one the cell was built
     * from.
     */
    public final ImageView buttonClose;

    public final QMUIRadiusImageView image;

    public ItemGalleryBinding(ConstraintLayout rootView, ImageView buttonClose, QMUIRadiusImageView image) {
        this.rootView = rootView;
        this.buttonClose = buttonClose;
        this.image = image;
    }

    @Override
    public View getRootView() {
        return rootView;
    }
}
