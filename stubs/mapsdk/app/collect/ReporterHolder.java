// Stand-in for the map SDK's internal holder of its crash reporter (not served); DataCenter only
// creates it.
package app.collect;

public final class ReporterHolder {
}
