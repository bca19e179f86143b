// Stand-in for the map SDK's internal log configuration (not served); DataCenter only creates it.
package app.collect;

public final class ConfigHolder {
}
