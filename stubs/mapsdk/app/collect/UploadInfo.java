// Stand-in for the map SDK's internal upload record (not served): when an upload round started
// and whether logging was on then.
package app.collect;

public final class UploadInfo {
    public final boolean loggingEnabled;
    public final long time = System.currentTimeMillis();

    public UploadInfo(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    @Override
    public String toString() {
        return time + " logging=" + loggingEnabled;
    }
}
