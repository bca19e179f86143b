// Stand-in for the map SDK's internal holder of its upload network side (not served); DataCenter only
// creates it.
package app.collect;

public final class NetworkHolder {
}
