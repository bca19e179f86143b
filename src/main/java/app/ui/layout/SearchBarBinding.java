/*
 * Holds a search bar's FrameLayout root, its submit button and its text input as final fields set
 * once in the constructor; getRootView returns the FrameLayout.
 */
package app.ui.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import binding.ViewBindingHolder;

public final class SearchBarBinding implements ViewBindingHolder {

    public final FrameLayout rootLayout;

    public final QMUIRoundButton submitButton;

    /**
     * An AppCompatEditText, so callers read the typed query from it directly.
     */
    public final AppCompatEditText inputField;

    public SearchBarBinding(FrameLayout rootLayout, QMUIRoundButton submitButton, AppCompatEditText inputField, ImageView captionView) {
        this.rootLayout = rootLayout;
        this.submitButton = submitButton;
        this.inputField = inputField;
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }
}
