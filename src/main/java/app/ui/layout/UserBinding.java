/*
 * Holds all 27 views of the user page as final fields. They are the profile texts, the avatar and
 * gender icon, the follow and fans counts with their tap regions and a cover pager with its dot
 * indicator. The rest are a tag chip group, the weekly and full activity lists with an
 * empty-weekly text, and the edit and settings controls. Nothing is looked up here; the caller
 * supplies every view in one positional call.
 */
package app.ui.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.ChipGroup;

import binding.ViewBindingHolder;
import me.relex.circleindicator.CircleIndicator3;

/**
 * The user page (fragment_user). Arguments follow the ids in alphabetical order, as UserFragment
 * passes them.
 */
public final class UserBinding implements ViewBindingHolder {

    public final ConstraintLayout rootLayout;

    public final RecyclerView allActivityRecyclerView;

    public final AppBarLayout appBarLayout;

    /**
     * Typed as plain View, so only View members are reachable without a cast; the same holds for
     * buttonSettings, both click regions and layoutAction.
     */
    public final View buttonEdit;

    public final View buttonSettings;

    public final ChipGroup chipGroup;

    /**
     * Paired with viewPagerIndicator, which the alphabetical order places far away in the argument
     * list.
     */
    public final ViewPager2 coverViewPager;

    public final View fansClickRegion;

    public final View followClickRegion;

    public final ImageView iconGender;

    public final ImageView imageAvatar;

    public final TextView labelAllActivity;

    public final TextView labelFans;

    public final TextView labelFollow;

    public final TextView labelWeekActivity;

    public final View layoutAction;

    public final TextView textAge;

    public final TextView textCollege;

    public final TextView textEmptyWeekly;

    public final TextView textFansCount;

    public final TextView textFollowCount;

    public final TextView textIdentify;

    public final TextView textLocation;

    public final TextView textSignature;

    public final TextView textUserName;

    public final CircleIndicator3 viewPagerIndicator;

    public final RecyclerView weeklyActivityRecyclerView;

    /**
     * From labelAllActivity to textUserName there are thirteen TextViews, with layoutAction the
     * only other type among them. Swapping two of them compiles and binds a text to the wrong
     * view. A new view must go in at its alphabetical place both here and at the call site.
     */
    public UserBinding(ConstraintLayout rootLayout, RecyclerView allActivityRecyclerView, AppBarLayout appBarLayout,
                       View buttonEdit, View buttonSettings, ChipGroup chipGroup, ViewPager2 coverViewPager,
                       View fansClickRegion, View followClickRegion, ImageView iconGender, ImageView imageAvatar,
                       TextView labelAllActivity, TextView labelFans, TextView labelFollow, TextView labelWeekActivity,
                       View layoutAction, TextView textAge, TextView textCollege, TextView textEmptyWeekly,
                       TextView textFansCount, TextView textFollowCount, TextView textIdentify, TextView textLocation,
                       TextView textSignature, TextView textUserName, CircleIndicator3 viewPagerIndicator,
                       RecyclerView weeklyActivityRecyclerView) {
        // Every argument is stored as given with no null check, so a missing view shows up only
        // when its field is first used.
        this.rootLayout = rootLayout;
        this.allActivityRecyclerView = allActivityRecyclerView;
        this.appBarLayout = appBarLayout;
        this.buttonEdit = buttonEdit;
        this.buttonSettings = buttonSettings;
        this.chipGroup = chipGroup;
        this.coverViewPager = coverViewPager;
        this.fansClickRegion = fansClickRegion;
        this.followClickRegion = followClickRegion;
        this.iconGender = iconGender;
        this.imageAvatar = imageAvatar;
        this.labelAllActivity = labelAllActivity;
        this.labelFans = labelFans;
        this.labelFollow = labelFollow;
        this.labelWeekActivity = labelWeekActivity;
        this.layoutAction = layoutAction;
        this.textAge = textAge;
        this.textCollege = textCollege;
        this.textEmptyWeekly = textEmptyWeekly;
        this.textFansCount = textFansCount;
        this.textFollowCount = textFollowCount;
        this.textIdentify = textIdentify;
        this.textLocation = textLocation;
        this.textSignature = textSignature;
        this.textUserName = textUserName;
        this.viewPagerIndicator = viewPagerIndicator;
        this.weeklyActivityRecyclerView = weeklyActivityRecyclerView;
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }
}
