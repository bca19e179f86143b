/*
 * Wraps a caption layout: a FrameLayout root and its caption TextView are kept as final fields,
 * and getRootView returns that FrameLayout as the binding's root.
 */
package app.ui.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import binding.ViewBindingHolder;

public final class CaptionBinding implements ViewBindingHolder {

    public final FrameLayout rootLayout;

    public final TextView captionView;

    public CaptionBinding(FrameLayout rootLayout, ImageView iconView, TextView captionView) {
        this.rootLayout = rootLayout;
        this.captionView = captionView;
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }
}
