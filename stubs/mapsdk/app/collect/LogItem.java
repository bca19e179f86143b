// Stand-in for the map SDK's internal log item (not served); DataCenter only lists it.
package app.collect;

public final class LogItem {
}
