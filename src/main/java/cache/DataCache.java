/*
 * Process-wide key-value store. getInstance creates the one instance on first call, put creates
 * the map on first use, and get returns null both for an absent key and while the map is null. put
 * and get lock on the instance and getInstance on the class, so concurrent callers of these
 * methods see one consistent map.
 */
package cache;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache of data loaded during a session, shared by the whole app. Logout drops it by
 * setting data to null; the next use starts a new, empty map.
 */
public final class DataCache {

    private static DataCache instance;

    /**
     * Cached values by key; null after logout until something is cached again.
     */
    public Map<String, Object> data;

    private DataCache() {
    }

    public static synchronized DataCache getInstance() {
        if (instance == null) {
            instance = new DataCache();
        }
        return instance;
    }

    public synchronized void put(String key, Object value) {
        if (data == null) {
            data = new HashMap<>();
        }
        data.put(key, value);
    }

    public synchronized Object get(String key) {
        return data == null ? null : data.get(key);
    }
}
