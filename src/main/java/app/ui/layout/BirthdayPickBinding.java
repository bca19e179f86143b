/*
 * Binds the birthday step by looking up ten child views under an already inflated root: the year,
 * month and day labels and values, the description and next-step texts, and a sign text and image.
 */
package app.ui.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysaro.aboard.android.R;

import binding.ViewBindingHolder;

/**
 * Binding for fragment_birthday_pick, registration step 3.
 */
public final class BirthdayPickBinding implements ViewBindingHolder {

    public final View rootView;
    public final TextView labelYear;
    public final TextView textYear;
    public final TextView labelMonth;
    public final TextView textMonth;
    public final TextView labelDay;
    public final TextView textDay;
    public final TextView textLoginDesc;
    public final TextView textNextStep;
    public final TextView textXingzuo;
    public final ImageView imageXingzuo;

    /**
     * Lookups run in field order and the first absent id throws, so a partly filled binding never
     * escapes the constructor.
     */
    private BirthdayPickBinding(View rootView) {
        this.rootView = rootView;
        labelYear = Bindings.require(rootView, R.id.label_year);
        textYear = Bindings.require(rootView, R.id.text_year);
        labelMonth = Bindings.require(rootView, R.id.label_month);
        textMonth = Bindings.require(rootView, R.id.text_month);
        labelDay = Bindings.require(rootView, R.id.label_day);
        textDay = Bindings.require(rootView, R.id.text_day);
        textLoginDesc = Bindings.require(rootView, R.id.text_login_desc);
        textNextStep = Bindings.require(rootView, R.id.text_next_step);
        textXingzuo = Bindings.require(rootView, R.id.text_xingzuo);
        imageXingzuo = Bindings.require(rootView, R.id.image_xingzuo);
    }

    /**
     * The view must be the inflated layout's root; it is kept as given and all lookups search
     * beneath it.
     */
    public static BirthdayPickBinding bind(View view) {
        return new BirthdayPickBinding(view);
    }

    @Override
    public View getRootView() {
        return rootView;
    }
}
