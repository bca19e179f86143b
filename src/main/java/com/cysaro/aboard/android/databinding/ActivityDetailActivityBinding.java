/*
 * Binds activity_detail_activity by hand. inflate creates the layout without a parent and passes
 * its root to the private constructor. The constructor keeps the root as a LinearLayout and looks
 * up each child view once into a final field. The root reaches ViewBinding's getRoot through
 * ViewBindingHolder, whose default method calls getRootView.
 */
package com.cysaro.aboard.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cysaro.aboard.android.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import binding.ViewBindingHolder;
import me.relex.circleindicator.CircleIndicator3;

/** activity_detail_activity: the activity detail screen. */
public final class ActivityDetailActivityBinding implements ViewBindingHolder {
    public final LinearLayout rootLayout;
    public final QMUIRoundButton buttonClose;
    public final QMUIRoundButton buttonGroupChat;
    public final QMUIRoundButton buttonJoin;
    public final QMUIRoundButton buttonReport;
    public final ViewPager2 coverViewPager;
    public final RecyclerView memberRecyclerView;
    public final TextView textActivityAddress;
    public final TextView textActivityName;
    public final TextView textActivityTime;
    public final TextView textAmount;
    public final TextView textDescribe;
    public final TextView textSponsorFlag;
    public final TextView textTips;
    public final CircleIndicator3 viewPagerIndicator;

    private ActivityDetailActivityBinding(View root) {
        // The layout's root must be a LinearLayout, or this cast throws ClassCastException before
        // any child is looked up.
        rootLayout = (LinearLayout) root;
        // Each findViewById call returns null for an id the layout lacks, so that field would stay
        // null.
        buttonClose = root.findViewById(R.id.button_close);
        buttonGroupChat = root.findViewById(R.id.button_group_chat);
        buttonJoin = root.findViewById(R.id.button_join);
        buttonReport = root.findViewById(R.id.button_report);
        coverViewPager = root.findViewById(R.id.cover_view_pager);
        memberRecyclerView = root.findViewById(R.id.member_recycler_view);
        textActivityAddress = root.findViewById(R.id.text_activity_address);
        textActivityName = root.findViewById(R.id.text_activity_name);
        textActivityTime = root.findViewById(R.id.text_activity_time);
        textAmount = root.findViewById(R.id.text_amount);
        textDescribe = root.findViewById(R.id.text_describe);
        textSponsorFlag = root.findViewById(R.id.text_sponsor_flag);
        textTips = root.findViewById(R.id.text_tips);
        viewPagerIndicator = root.findViewById(R.id.view_pager_indicator);
    }

    public static ActivityDetailActivityBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached; the caller places getRoot, for example with
        // setContentView.
        return new ActivityDetailActivityBinding(inflater.inflate(R.layout.activity_detail_activity, null, false));
    }

    @Override
    public View getRootView() {
        // Returning rootLayout makes the inherited getRoot give the same LinearLayout as the
        // screen's root.
        return rootLayout;
    }
}
