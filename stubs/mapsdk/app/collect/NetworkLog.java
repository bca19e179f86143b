// Stand-in for the map SDK's internal network log (not served): its task records the network
// state in the log of its type.
package app.collect;

import android.content.Context;

import java.io.FileWriter;
import java.io.IOException;

public final class NetworkLog {

    private NetworkLog() {
    }

    public static final class NetworkLogTask extends LogTask {
        private final Context context;
        private final int type;

        public NetworkLogTask(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        @Override
        public void run() {
            try (FileWriter writer = new FileWriter(LogUploadManager.getLogFilePath(context, String.valueOf(type)), true)) {
                writer.write("network " + (app.crash.DeviceInfo.getState(context) == 1 ? "connected" : "none") + "\n");
            } catch (IOException e) {
                ErrorReporter.report(e, "NetworkLog", "run");
            }
        }
    }
}
