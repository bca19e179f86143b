/*
 * Wraps a single root view that is a ConstraintLayout (kind 0) or a FrameLayout (kind 1), chosen
 * by which constructor runs.
 */
package app.ui.layout;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import binding.ViewBindingHolder;

public final class WrapperBinding implements ViewBindingHolder {

    public final Object wrapper;

    // Which layout variant this binding was built for.
    public final int kind;

    public WrapperBinding(ConstraintLayout wrapper) {
        kind = 0;
        this.wrapper = wrapper;
    }

    public WrapperBinding(FrameLayout wrapper) {
        kind = 1;
        this.wrapper = wrapper;
    }

    @Override
    public View getRootView() {
        // Casts wrapper back by kind; any kind other than 0 is treated as the FrameLayout.
        switch (kind) {
            case 0:
                return (ConstraintLayout) wrapper;
            default:
                return (FrameLayout) wrapper;
        }
    }
}
