// Stand-in for the map SDK's internal cloud detail query (not served): which item of which layer.
package app.crash;

public final class CloudDetailOptions {
    public final String layerId;
    public final String id;

    public CloudDetailOptions(String layerId, String id) {
        this.layerId = layerId;
        this.id = id;
    }
}
