/*
 * Click handler for the birthday screen: kind 0 finishes the activity, and every other kind shows
 * the activity's date picker.
 */
package app.profile.ui;

import android.app.DatePickerDialog;
import android.view.View;

import com.cysaro.aboard.android.ui.main.user.edit.BirthdayUpdateActivity;

public final class BirthdayClickListener implements View.OnClickListener {

    public final BirthdayUpdateActivity activity;
    public final int kind;
    public BirthdayClickListener(BirthdayUpdateActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                activity.finish();
                break;
            default:
                // The dialog is created lazily on the first click
                if (activity.datePickerDialog == null) {
                    // The activity itself is the date-set listener, so the picked date is
                    // delivered to it. DatePickerDialog months are zero-based, so the arguments
                    // 2000, 1, 1 open the picker on 1 February 2000.
                    activity.datePickerDialog = new DatePickerDialog(activity, 0, activity, 2000, 1, 1);
                }
                activity.datePickerDialog.show();
                break;
        }
    }
}
