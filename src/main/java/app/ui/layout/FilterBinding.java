/*
 * Holds the views of a filter layout that comes in two variants, each with its own constructor
 * that sets kind to 0 or 1. The variants store different widget types in filterButton and
 * chipGroup. Those two fields are therefore typed Object, and a caller must cast them according to
 * kind. getContainer and getRootView both end at rootLayout.
 */
package app.ui.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.chip.ChipGroup;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import binding.ViewBindingHolder;

public final class FilterBinding implements ViewBindingHolder {

    // Which layout variant this binding was built for.
    public final int kind;

    public final ConstraintLayout rootLayout;

    /**
     * An alpha image button in kind 0 and a rounded image view in kind 1; check kind before
     * casting.
     */
    public final Object filterButton;

    /**
     * A ChipGroup in kind 0; in kind 1, whatever View the caller passed.
     */
    public final Object chipGroup;

    public final ImageView iconView;

    public final QMUIRadiusImageView photoView;

    public final TextView firstLabel;

    public final TextView secondLabel;

    public final TextView thirdLabel;

    public final TextView fourthLabel;

    public FilterBinding(ConstraintLayout rootLayout, QMUIAlphaImageButton filterButton, ChipGroup chipGroup, ImageView iconView, QMUIRadiusImageView photoView, TextView firstLabel, TextView secondLabel, TextView thirdLabel, TextView fourthLabel) {
        kind = 0;
        this.rootLayout = rootLayout;
        this.filterButton = filterButton;
        this.chipGroup = chipGroup;
        this.iconView = iconView;
        this.photoView = photoView;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
    }

    /**
     * Kind 1 takes photoView before iconView and the chip view last, so its parameter order
     * differs from kind 0 even where the types match.
     */
    public FilterBinding(ConstraintLayout rootLayout, QMUIRadiusImageView photoView, ImageView iconView, QMUIRadiusImageView filterButton, TextView firstLabel, TextView secondLabel, TextView thirdLabel, TextView fourthLabel, View chipGroup) {
        kind = 1;
        this.rootLayout = rootLayout;
        this.photoView = photoView;
        this.iconView = iconView;
        this.filterButton = filterButton;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.chipGroup = chipGroup;
    }

    public ConstraintLayout getContainer() {
        switch (kind) {
            case 1:
                return rootLayout;
            case 0:
            default:
                return rootLayout;
        }
    }

    @Override
    public View getRootView() {
        switch (kind) {
            case 1:
                return getContainer();
            case 0:
            default:
                return getContainer();
        }
    }
}
