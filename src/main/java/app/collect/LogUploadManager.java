/*
 * Static helpers for log collection. They build log file paths under the app's files directory and
 * read strings from a private preferences file. They also hand out the shared pending-package list
 * and test stack-trace lines against SDK package names. scheduleUpload throttles itself to one run
 * per minute. Its background task writes a record, flushes pending data and clears old logs, then
 * queues the device and network log tasks.
 */
package app.collect;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.RejectedExecutionException;

public final class LogUploadManager {

	public static Vector<SdkPackage> pendingPackages = new Vector<>();

	public static String getLogFilePath(Context context, String name) {
		return context.getFilesDir().getAbsolutePath() + "/a/" + name;
	}

	/**
	 * Wall-clock millis of the last accepted scheduleUpload call. Starting at 0 lets the first
	 * call always pass the 60-second check.
	 */
	public static long lastUploadTime = 0;

	public static String readPreference(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("AMSKLG_CFG", Context.MODE_PRIVATE);
		// Returns "" rather than null when the key is absent.
		return sp.getString(key, "");
	}

	public static List<SdkPackage> getPendingPackages() {
		List<SdkPackage> packages = null;
		try {
			// Returns the live Vector itself, not a copy. If taking the main looper's monitor
			// throws, the same reference is returned without the lock.
			synchronized (Looper.getMainLooper()) {
				packages = pendingPackages;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			packages = pendingPackages;
		}
		return packages;
	}

	public static void scheduleUpload(final Context app) {
		try {
			// at most once per minute
			if (System.currentTimeMillis() - lastUploadTime < 60000) {
				return;
			}
			// Stamped before the task is queued, so a task that later fails still blocks another
			// attempt for a full minute.
			lastUploadTime = System.currentTimeMillis();
			Constants.executor.execute(new LogTask() {

				@Override
				public final void run() {
					try {
						// Captures the current enabled flag before it is cleared, so the record
						// written as "c" reflects the state from before this upload.
						UploadInfo uploadInfo = new UploadInfo(LogWriter.enabled);
						LogWriter.enabled = false;
						LogWriter.write(app, uploadInfo, "c");
						LogWriter.flushPending(app);
						LogWriter.clearOld(app);
						Constants.executor.execute(new DeviceLog.DeviceLogTask(app, 3));
						Constants.executor.execute(new NetworkLog.NetworkLogTask(app, 2));
					} catch (RejectedExecutionException t) {

					} catch (Throwable t) {
						ErrorReporter.report(t, "Lg", "proL");
					}
				}
			});
		} catch (Throwable t) {
			ErrorReporter.report(t, "Lg", "proL");
		}
	}

	public static boolean matchesSdkStackTrace(String[] sdkPackages, String line) {
		if (null != line)
			try {
				for (String packageName : sdkPackages) {
					// Trimming inside the loop is harmless because trimming again changes nothing.
					// With package "com.x", the line "  at com.x.Foo.run(Foo.java:3)" matches.
					// "com.xy.Foo" does not, because of the appended ".". Any line mentioning
					// uncaughtException is rejected.
					line = line.trim();
					if (line.startsWith("at ") && line.contains(packageName + ".") && line.endsWith(")")
							&& !line.contains("uncaughtException")) {
						return true;
					}
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		return false;
	}

}
