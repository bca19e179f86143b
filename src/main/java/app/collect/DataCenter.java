/*
 * Holds one shared DataCenter reference, a lock object, and one holder each for config, storage,
 * network and reporting. The nested config bundles a ConfigHolder with state flags, timestamps and
 * two entry lists.
 */
package app.collect;

import java.util.List;

/**
 * 数据中心
 */
public final class DataCenter {

	public static final class DataCenterConfig {

		public ConfigHolder config;

		public boolean active;

		public String name;

		public boolean enabled;

		public byte flags;

		public long updatedAt;

		public long createdAt;

		public long expireTime;

		public List<LogEntry> items;

		public List<LogItem> entries;
	}


	/**
	 * Marked volatile so a new value written by one thread is seen by readers on other threads.
	 */
	public static volatile DataCenter instance;

	public static Object lock = new Object();

	public ConfigHolder currentConfig = null;

	public ConfigHolder defaultConfig = new ConfigHolder();

	public StorageHolder storage = new StorageHolder();

	public NetworkHolder network = new NetworkHolder();

	public ReporterHolder reporter = new ReporterHolder();

}
