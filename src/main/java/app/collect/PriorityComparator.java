package app.collect;

import java.util.Comparator;

public final class PriorityComparator implements Comparator {

	@Override
	public final int compare(Object o1, Object o2) {
		LogEntry r0 = (LogEntry) o1;
		LogEntry r1 = (LogEntry) o2;
		// Sorts by descending priority, so priority 5 comes before 2.
		return r1.priority - r0.priority;
	}

	public PriorityComparator(NetworkHolder holder) {
	}

}
