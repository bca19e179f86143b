/*
 * Holds the views of a two-field input form: a submit button, a label, a hint and a spacer. The
 * constructor sets them once as final fields, and getRootView returns the ConstraintLayout root.
 */
package app.ui.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import binding.ViewBindingHolder;

public final class FormBinding implements ViewBindingHolder {

    public final ConstraintLayout rootLayout;

    public final QMUIRoundButton submitButton;

    public final TextView labelView;

    /**
     * firstInput and secondInput have the same type, so only the constructor call decides which
     * field gets which box; swapping them still compiles.
     */
    public final AppCompatEditText firstInput;

    public final AppCompatEditText secondInput;

    public final TextView hintView;

    /**
     * Typed as a plain View, so callers get only View methods on it without a cast.
     */
    public final View spacer;

    public FormBinding(ConstraintLayout rootLayout, QMUIRoundButton submitButton, TextView labelView, AppCompatEditText firstInput, AppCompatEditText secondInput, ImageView iconView, TextView firstCaption, TextView secondCaption, TextView hintView, TextView thirdCaption, TextView fourthCaption, View spacer) {
        this.rootLayout = rootLayout;
        this.submitButton = submitButton;
        this.labelView = labelView;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.hintView = hintView;
        this.spacer = spacer;
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }
}
