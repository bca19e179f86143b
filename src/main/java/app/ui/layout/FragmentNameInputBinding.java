/*
 * Keeps the name step's name and description fields, its tag chip group and its next button; the
 * description icon, the close image and three label texts are accepted and dropped.
 */
package app.ui.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.chip.ChipGroup;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import binding.ViewBindingHolder;

/**
 * Binding of fragment_activity_name_input. Every child is passed in, in id order; the ones the
 * name step uses are kept.
 */
public final class FragmentNameInputBinding implements ViewBindingHolder {

    public final ConstraintLayout rootLayout;

    public final QMUIRoundButton buttonNext;

    public final ChipGroup chipGroup;

    public final AppCompatEditText editActivityDesc;

    public final AppCompatEditText editActivityName;

    /**
     * Alphabetical order puts editActivityDesc before editActivityName, and both are
     * AppCompatEditText. A call that passes the name first still compiles and swaps the two
     * inputs.
     */
    public FragmentNameInputBinding(ConstraintLayout rootLayout, QMUIRoundButton buttonNext, ChipGroup chipGroup, AppCompatEditText editActivityDesc, AppCompatEditText editActivityName, ImageView iconActivityDesc, ImageView imageClose, TextView textLabel, TextView textLabelDesc, TextView textLabelTag) {
        this.rootLayout = rootLayout;
        this.buttonNext = buttonNext;
        this.chipGroup = chipGroup;
        this.editActivityDesc = editActivityDesc;
        this.editActivityName = editActivityName;
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }
}
