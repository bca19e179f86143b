/*
 * Applies the result of a field-editing activity to one user field chosen by kind: 0 sets the user
 * name, 1 the definition, 2 the college, and any other kind the birthday. Results whose code is
 * not RESULT_OK are ignored, leaving the model as it was. After each write the field adapter is
 * repopulated from the whole user model.
 */
package app.profile.ui;

import android.app.Activity;
import android.content.Intent;

import com.cysaro.aboard.android.ui.main.user.edit.UserEditActivity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class UserFieldResultListener implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final UserEditActivity activity;

    public UserFieldResultListener(UserEditActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 0: {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    // A RESULT_OK with no Intent, or with no "resultKey" extra, writes null into
                    // the field rather than skipping it.
                    String value = data == null ? null : data.getStringExtra("resultKey");
                    activity.userModel.setUserName(value);
                    activity.userFieldAdapter.populate(activity.userModel);
                }
                break;
            }
            case 1: {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    String value = data == null ? null : data.getStringExtra("resultKey");
                    activity.userModel.setDefinition(value);
                    activity.userFieldAdapter.populate(activity.userModel);
                }
                break;
            }
            case 2: {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    String value = data == null ? null : data.getStringExtra("resultKey");
                    activity.userModel.setCollege(value);
                    activity.userFieldAdapter.populate(activity.userModel);
                }
                break;
            }
            // This numbering differs from UserEditObserver, where the birthday is kind 6 and the
            // college is the default.
            default: {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    String value = data == null ? null : data.getStringExtra("resultKey");
                    activity.userModel.setBirthDay(value);
                    activity.userFieldAdapter.populate(activity.userModel);
                }
                break;
            }
        }
    }
}
