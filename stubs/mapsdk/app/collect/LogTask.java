// Stand-in for the map SDK's internal task base (not served): the Runnable its log tasks
// extend.
package app.collect;

public abstract class LogTask implements Runnable {
}
