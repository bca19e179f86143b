/*
 * Reacts to request results on the settings screen. Once a Resource reaches SUCCESS or FAILED, the
 * activity finishes and a logout broadcast goes out. Any other status is ignored, so the observer
 * waits for the next emission. The two kinds differ only in the clear-account flag they send.
 */
package app.player;

import com.cysaro.aboard.android.ui.setting.SettingActivity;
import com.fenrazo.repository.BaseApplication;
import com.fenrazo.repository.network.Resource;
import com.fenrazo.repository.network.Status;

import androidx.lifecycle.Observer;

public final class SettingActivityObserver implements Observer {

    public final SettingActivity activity;
    public final int kind;

    public SettingActivityObserver(SettingActivity settingActivity, int kind) {
        this.kind = kind;
        this.activity = settingActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0:
                // The emitted value must be a Resource or the cast throws.
                Resource resource = (Resource) obj;
                // A failure is handled like success, so the screen closes and the broadcast is
                // sent either way.
                if (resource.getStatus() == Status.SUCCESS || resource.getStatus() == Status.FAILED) {
                    activity.finish();
                    // The broadcast carries the logout dialog's choice to clear the account info.
                    BaseApplication.Companion.sendLogoutBroadcast(activity.getViewModel().getClearAccountInfo());
                    break;
                }
                break;
            default:
                Resource result = (Resource) obj;
                if (result.getStatus() == Status.SUCCESS || result.getStatus() == Status.FAILED) {
                    activity.finish();
                    // An unregistered account's info is cleared as well.
                    BaseApplication.Companion.sendLogoutBroadcast(true);
                    break;
                }
                break;
        }
    }
}
