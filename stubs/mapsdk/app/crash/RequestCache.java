// Stand-in for the map SDK's internal result cache (not served): every request that names a
// cache key is cacheable; results are kept in memory by URL.
package app.crash;

import java.util.HashMap;
import java.util.Map;

public final class RequestCache {
    private static final RequestCache INSTANCE = new RequestCache();
    private final Map<String, CacheEntry> entries = new HashMap<>();

    public static RequestCache getInstance() {
        return INSTANCE;
    }

    public boolean contains(CacheKey key) {
        return key != null;
    }

    public synchronized CacheEntry get(CacheKey key) {
        return entries.get(key.url);
    }

    public synchronized void put(CacheKey key, Object data) {
        entries.put(key.url, new CacheEntry(data, System.currentTimeMillis()));
    }

    public static final class CacheKey {
        public final String url;

        public CacheKey(String url) {
            this.url = url;
        }
    }

    public static final class CacheEntry {
        public final Object data;
        public final long recordTime;

        public CacheEntry(Object data, long recordTime) {
            this.data = data;
            this.recordTime = recordTime;
        }
    }
}
