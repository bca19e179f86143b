/*
 * Holds the views of a paged screen: a window-inset root, four alpha image buttons, a chip group,
 * a ViewPager2 with a circle page indicator, a title, a RecyclerView and five labels. The
 * constructor sets all of them once in final fields. getRootView returns the inset layout.
 */
package app.ui.layout;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.ChipGroup;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2;

import me.relex.circleindicator.CircleIndicator3;

import binding.ViewBindingHolder;

public final class TabbedPagerBinding implements ViewBindingHolder {

    public final QMUIWindowInsetLayout2 rootLayout;

    /**
     * backButton, searchButton, menuButton and shareButton share one type, so the constructor's
     * argument order alone decides which field gets which button.
     */
    public final QMUIAlphaImageButton backButton;

    public final QMUIAlphaImageButton searchButton;

    public final QMUIAlphaImageButton menuButton;

    public final QMUIAlphaImageButton shareButton;

    public final ChipGroup filterGroup;

    public final ViewPager2 pager;

    public final View divider;

    public final TextView titleView;

    public final RecyclerView recycler;

    /**
     * labelOne to labelFive are all plain TextViews, so their order in the constructor call
     * matters just as it does for the buttons.
     */
    public final TextView labelOne;

    public final TextView labelTwo;

    public final TextView labelThree;

    public final TextView labelFour;

    public final TextView labelFive;

    /**
     * CircleIndicator3 works with ViewPager2, so it can be attached to pager to show the current
     * page as dots.
     */
    public final CircleIndicator3 pageIndicator;

    public TabbedPagerBinding(QMUIWindowInsetLayout2 rootLayout, AppBarLayout appBar, QMUIAlphaImageButton backButton, QMUIAlphaImageButton searchButton, QMUIAlphaImageButton menuButton, QMUIAlphaImageButton shareButton, QMUIAlphaImageButton moreButton, ChipGroup filterGroup, ViewPager2 pager, View divider, TextView titleView, ConstraintLayout headerLayout, RecyclerView recycler, TextView labelOne, TextView labelTwo, TextView labelThree, TextView labelFour, TextView labelFive, CircleIndicator3 pageIndicator) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.searchButton = searchButton;
        this.menuButton = menuButton;
        this.shareButton = shareButton;
        this.filterGroup = filterGroup;
        this.pager = pager;
        this.divider = divider;
        this.titleView = titleView;
        this.recycler = recycler;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.pageIndicator = pageIndicator;
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }
}
