// Stand-in for the map SDK's internal device log (not served): its task records the device in
// the log of its type.
package app.collect;

import android.content.Context;
import android.os.Build;

import java.io.FileWriter;
import java.io.IOException;

public final class DeviceLog {

    private DeviceLog() {
    }

    public static final class DeviceLogTask extends LogTask {
        private final Context context;
        private final int type;

        public DeviceLogTask(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        @Override
        public void run() {
            try (FileWriter writer = new FileWriter(LogUploadManager.getLogFilePath(context, String.valueOf(type)), true)) {
                writer.write(Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.SDK_INT + "\n");
            } catch (IOException e) {
                ErrorReporter.report(e, "DeviceLog", "run");
            }
        }
    }
}
