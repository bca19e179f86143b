/*
 * Keeps the pay way step's amount field, its four option texts, the cancel text and the confirm
 * button; the two label texts are accepted and dropped.
 */
package app.ui.layout;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import binding.ViewBindingHolder;

/**
 * Binding of fragment_activity_pay_way_select. Every child is passed in, in id order; the ones the
 * pay way step uses are kept.
 */
public final class FragmentActivityPayWaySelectBinding implements ViewBindingHolder {

    public final ConstraintLayout rootLayout;

    public final QMUIRoundButton buttonConfirm;

    public final AppCompatEditText editActivityAmount;

    /**
     * The four options are separate fields with no shared array, so code that treats them as a
     * group must name all four.
     */
    public final TextView payWay1;

    public final TextView payWay2;

    public final TextView payWay3;

    public final TextView payWay4;

    public final TextView textCancel;

    /**
     * Seven of the ten arguments are TextViews in a row; swapping any two still compiles and binds
     * the wrong view.
     */
    public FragmentActivityPayWaySelectBinding(ConstraintLayout rootLayout, QMUIRoundButton buttonConfirm, AppCompatEditText editActivityAmount, TextView payWay1, TextView payWay2, TextView payWay3, TextView payWay4, TextView textCancel, TextView textLabel, TextView textLabelPayWay) {
        this.rootLayout = rootLayout;
        this.buttonConfirm = buttonConfirm;
        this.editActivityAmount = editActivityAmount;
        this.payWay1 = payWay1;
        this.payWay2 = payWay2;
        this.payWay3 = payWay3;
        this.payWay4 = payWay4;
        this.textCancel = textCancel;
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }
}
