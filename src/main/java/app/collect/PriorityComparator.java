/*
 * Sorts LogEntry objects highest priority first. Priorities 5 and 2 give 2 − 5 = −3, so 5
 * precedes.
 */
package app.collect;

import java.util.Comparator;

public final class PriorityComparator implements Comparator {

	@Override
	public final int compare(Object o1, Object o2) {
		LogEntry first = (LogEntry) o1;
		LogEntry second = (LogEntry) o2;
		return second.priority - first.priority;
	}

	public PriorityComparator(NetworkHolder holder) {
	}

}
