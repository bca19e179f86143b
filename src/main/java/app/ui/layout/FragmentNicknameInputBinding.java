/*
 * Keeps the nickname step's input field, its next-step text and its step indicator, taken from
 * views the caller has already found.
 */
package app.ui.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.ViewBindingHolder;

/**
 * Binding for fragment_nickname_input, registration step 1.
 */
public final class FragmentNicknameInputBinding implements ViewBindingHolder {

    public final ConstraintLayout rootLayout;

    public final AppCompatEditText editNickname;

    public final TextView textNextStep;

    public final TextView textStepIndicator;

    /**
     * The icon, the captions and the progress background are accepted but not stored.
     */
    public FragmentNicknameInputBinding(ConstraintLayout rootLayout, AppCompatEditText editNickname, ImageView iconJu, TextView labelLogin, TextView labelPhone, TextView textLoginDesc, TextView textNextStep, TextView textStep1, TextView textStepIndicator, View viewProgressBg) {
        // textNextStep is the seventh argument and textStepIndicator the ninth, with other
        // TextViews around them, so a positional slip compiles and binds the wrong text.
        this.rootLayout = rootLayout;
        this.editNickname = editNickname;
        this.textNextStep = textNextStep;
        this.textStepIndicator = textStepIndicator;
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }
}
