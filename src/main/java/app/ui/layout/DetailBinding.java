/*
 * Collects the views of a detail form into final fields through one constructor: counter buttons,
 * a next button, a close icon, two choice labels, and date, time, location, payment and user-count
 * texts. Callers read and update these widgets directly, and getRootView exposes the
 * ConstraintLayout root.
 */
package app.ui.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import binding.ViewBindingHolder;

public final class DetailBinding implements ViewBindingHolder {

    public final ConstraintLayout rootLayout;

    /**
     * buttonMinus and buttonPlus share one type, so swapping them in the constructor call also
     * compiles without complaint.
     */
    public final QMUIAlphaImageButton buttonMinus;

    public final QMUIRoundButton buttonNext;

    public final QMUIAlphaImageButton buttonPlus;

    public final ImageView imageClose;

    public final TextView joinType1;

    public final TextView joinType2;

    public final TextView textDate;

    /**
     * textFlag is the only editable widget here; its AppCompatEditText type lets callers read back
     * what the user typed, unlike the plain TextView fields.
     */
    public final AppCompatEditText textFlag;

    public final TextView textLocation;

    public final TextView textPayWay;

    public final TextView textTime;

    public final TextView textUserCount;

    /**
     * Many TextView parameters sit next to each other, so passing them in the wrong order still
     * compiles. Keep the order in step with the caller.
     */
    public DetailBinding(ConstraintLayout rootLayout, QMUIAlphaImageButton buttonMinus, QMUIRoundButton buttonNext, QMUIAlphaImageButton buttonPlus, ImageView imageClose, TextView joinType1, TextView joinType2, TextView textDate, AppCompatEditText textFlag, TextView textLabel, TextView textLabelFlag, TextView textLabelJoinType, TextView textLabelLocation, TextView textLabelPayWay, TextView textLabelRenshu, TextView textLabelTime, TextView textLocation, TextView textMaxUser, TextView textPayWay, TextView textPreviousStep, TextView textTime, TextView textUserCount) {
        // Each stored field takes the parameter of the same name, so the names in the signature
        // are what tie a field to its view.
        this.rootLayout = rootLayout;
        this.buttonMinus = buttonMinus;
        this.buttonNext = buttonNext;
        this.buttonPlus = buttonPlus;
        this.imageClose = imageClose;
        this.joinType1 = joinType1;
        this.joinType2 = joinType2;
        this.textDate = textDate;
        this.textFlag = textFlag;
        this.textLocation = textLocation;
        this.textPayWay = textPayWay;
        this.textTime = textTime;
        this.textUserCount = textUserCount;
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }
}
