// Stand-in for the map SDK's internal system info (not served): the app's version code, 0 when
// unknown.
package app.collect;

import android.content.Context;
import android.content.pm.PackageManager;

public final class SystemInfo {

    private SystemInfo() {
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
