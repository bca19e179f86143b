/*
 * Looks up the gender step's views under an inflated root and stores them under general names. The
 * step indicator becomes summaryView, the male button actionButton and the female button iconView.
 */
package app.ui.layout;

import android.view.View;
import android.widget.TextView;

import com.cysaro.aboard.android.R;

import binding.ViewBindingHolder;

/**
 * Binding for fragment_gender_pick, registration step 2: the two gender options and the step texts.
 */
public final class FragmentGenderPickBinding implements ViewBindingHolder {

    public final View rootView;

    public final TextView summaryView;

    public final View actionButton;

    public final View iconView;

    public final TextView textNextStep;

    private FragmentGenderPickBinding(View rootView, TextView summaryView, View actionButton, View iconView, TextView textNextStep) {
        this.rootView = rootView;
        this.summaryView = summaryView;
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.textNextStep = textNextStep;
    }

    public static FragmentGenderPickBinding bind(View view) {
        // Java evaluates the arguments left to right, so the first absent id in this order throws
        // and no binding is built.
        return new FragmentGenderPickBinding(view, Bindings.require(view, R.id.text_step_indicator),
                Bindings.require(view, R.id.button_male), Bindings.require(view, R.id.button_female),
                Bindings.require(view, R.id.text_next_step));
    }

    @Override
    public View getRootView() {
        return rootView;
    }
}
