// Stand-in for the map SDK's internal protocol constants (not served).
package app.crash;

public final class NetworkProtocols {
    public enum Scheme { HTTP, HTTPS }

    public enum ThreadMode { SINGLE }
}
