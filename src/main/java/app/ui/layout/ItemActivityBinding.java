/*
 * Holds every view of a feed row, all ten passed in and all kept. They are the cover image, the
 * name, date, location and amount texts, a friend tips text, a members label with its own nested
 * member list, and a guideline.
 */
package app.ui.layout;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import binding.ViewBindingHolder;

/** item_activity: a feed row. */
public final class ItemActivityBinding implements ViewBindingHolder {
    public final ConstraintLayout rootLayout;
    public final Guideline guideline;
    public final QMUIRadiusImageView imageCover;
    public final TextView labelMembers;
    /**
     * Each row carries its own RecyclerView, which needs its own adapter and layout manager
     * wherever the row is bound.
     */
    public final RecyclerView memberRecyclerView;
    public final TextView textActivityDate;
    public final TextView textActivityFriendTips;
    public final TextView textActivityName;
    public final TextView textAmount;
    public final TextView textLocation;

    /**
     * Six of the ten positional arguments are TextViews in alphabetical id order, so a swapped
     * pair compiles silently.
     */
    public ItemActivityBinding(ConstraintLayout rootLayout, Guideline guideline, QMUIRadiusImageView imageCover, TextView labelMembers, RecyclerView memberRecyclerView, TextView textActivityDate, TextView textActivityFriendTips, TextView textActivityName, TextView textAmount, TextView textLocation) {
        this.rootLayout = rootLayout;
        this.guideline = guideline;
        this.imageCover = imageCover;
        this.labelMembers = labelMembers;
        this.memberRecyclerView = memberRecyclerView;
        this.textActivityDate = textActivityDate;
        this.textActivityFriendTips = textActivityFriendTips;
        this.textActivityName = textActivityName;
        this.textAmount = textAmount;
        this.textLocation = textLocation;
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }
}
