// Stand-in for the map SDK's internal holder of its log storage (not served); DataCenter only
// creates it.
package app.collect;

public final class StorageHolder {
}
