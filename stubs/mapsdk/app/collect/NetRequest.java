// Stand-in for the map SDK's internal request constants (not served).
package app.collect;

public final class NetRequest {
    public enum RequestMode { SINGLE }
}
