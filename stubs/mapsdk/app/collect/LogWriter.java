// Stand-in for the map SDK's internal log writer (not served): log files under
// <filesDir>/a/<name>, one line per record.
package app.collect;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class LogWriter {
    static final long MAX_AGE_MILLIS = 7L * 24 * 60 * 60 * 1000;
    public static boolean enabled = true;

    private LogWriter() {
    }

    public static void write(Context context, UploadInfo info, String name) throws IOException {
        File file = new File(LogUploadManager.getLogFilePath(context, name));
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(info + "\n");
        }
    }

    /** Writes the SDK packages waiting for upload to the "p" log. */
    public static void flushPending(Context context) throws IOException {
        File file = new File(LogUploadManager.getLogFilePath(context, "p"));
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file, true)) {
            for (SdkPackage sdkPackage : LogUploadManager.getPendingPackages()) {
                writer.write(sdkPackage.getSdkId() + " " + sdkPackage.getAppName() + "\n");
            }
        }
    }

    /** Deletes log files older than a week. */
    public static void clearOld(Context context) {
        File[] files = new File(LogUploadManager.getLogFilePath(context, "")).listFiles();
        if (files != null) {
            for (File file : files) {
                if (System.currentTimeMillis() - file.lastModified() > MAX_AGE_MILLIS) {
                    file.delete();
                }
            }
        }
    }
}
