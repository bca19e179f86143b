// Stand-in for the map SDK's internal log entry (not served): its upload priority.
package app.collect;

public final class LogEntry {
    public final int priority;

    public LogEntry(int priority) {
        this.priority = priority;
    }
}
