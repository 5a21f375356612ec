package cache;

/** A cache read by key (CacheFile). */
public interface FileCache {
    CacheEntry get(String key);
}
