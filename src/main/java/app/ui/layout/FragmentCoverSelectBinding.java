/*
 * Keeps the cover step's image list, its next button and the previous-step text; the label text is
 * accepted and dropped.
 */
package app.ui.layout;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import binding.ViewBindingHolder;

/**
 * Binding of fragment_activity_cover_select. Every child is passed in, in id order; the ones the
 * cover step uses are kept.
 */
public final class FragmentCoverSelectBinding implements ViewBindingHolder {

    public final ConstraintLayout rootLayout;

    public final QMUIRoundButton buttonNext;

    public final RecyclerView recyclerView;

    public final TextView textPreviousStep;

    /**
     * textLabel and textPreviousStep are adjacent TextViews, so swapped arguments compile and bind
     * the label where the previous-step text belongs.
     */
    public FragmentCoverSelectBinding(ConstraintLayout rootLayout, QMUIRoundButton buttonNext, RecyclerView recyclerView, TextView textLabel, TextView textPreviousStep) {
        this.rootLayout = rootLayout;
        this.buttonNext = buttonNext;
        this.recyclerView = recyclerView;
        this.textPreviousStep = textPreviousStep;
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }
}
