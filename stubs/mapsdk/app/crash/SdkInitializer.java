// Stand-in for the map SDK's internal initializer (not served): keeps the application context
// once.
package app.crash;

import android.content.Context;

public final class SdkInitializer {
    public Context applicationContext;

    public synchronized void init(Context context) {
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext();
        }
    }

    public static final class Holder {
        public static final SdkInitializer INSTANCE = new SdkInitializer();
    }
}
